/*
 * Holds the full detail record of one title as Gson maps it from JSON. Scalar keys land in String
 * fields and nested arrays land in typed lists, including the related titles held as RelatedMovie
 * items. Callers read the result through getters, which hand back the stored references. Most
 * fields start null, so an absent key stays null, while the two view counters start at "0" so they
 * have a value even when the key is missing.
 */
package org.fendanor.media.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingleDetails {

    /**
     * This flag and the other yes/no style keys are plain Strings, so a check on them is a text
     * comparison.
     */
    @Expose
    @SerializedName("comments_enabled")
    private String comments_enabled;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("enable_download")
    private String enableDownload;

    @Expose
    @SerializedName("imdb_rating")
    private String imdbrating;

    @Expose
    @SerializedName("is_paid")
    private String isPaid;

    @Expose
    @SerializedName("is_tvseries")
    private String isTvseries;

    @Expose
    @SerializedName("poster_url")
    private String posterUrl;

    @Expose
    @SerializedName("publication")
    private String publication;

    @Expose
    @SerializedName("release")
    private String release;

    @Expose
    @SerializedName("runtime")
    private String runtime;

    @Expose
    @SerializedName("slug")
    private String slug;

    @Expose
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Read as text like the other numeric-looking fields; a JSON number arrives as its decimal
     * string.
     */
    @Expose
    @SerializedName("tmn_price")
    private String tmn_price;

    @Expose
    @SerializedName("update_details")
    private String update_details;

    @Expose
    @SerializedName("user_bought")
    private String user_bought;

    @Expose
    @SerializedName("video_quality")
    private String videoQuality;

    @Expose
    @SerializedName("videos_id")
    private String videosId;

    /**
     * A list field is null, not empty, when its key is absent or is JSON null, so callers must
     * null-check it before iterating.
     */
    @Expose
    @SerializedName("download_links")
    private List<DownloadLink> downloadLinks = null;

    @Expose
    @SerializedName("videos")
    private List<Video> videos = null;

    /**
     * Here genre and country are lists of objects, whereas RelatedMovie stores the same keys as
     * single strings, so the two classes cannot share one reading of these keys.
     */
    @Expose
    @SerializedName("genre")
    private List<Genre> genre = null;

    @Expose
    @SerializedName("country")
    private List<Country> country = null;

    @Expose
    @SerializedName("director")
    private List<Director> director = null;

    @Expose
    @SerializedName("writer")
    private List<Writer> writer = null;

    @Expose
    @SerializedName("cast")
    private List<Cast> cast = null;

    @Expose
    @SerializedName("cast_and_crew")
    private List<CastAndCrew> castAndCrew = null;

    @Expose
    @SerializedName("related_movie")
    private List<RelatedMovie> relatedMovie = null;

    @Expose
    @SerializedName("season")
    private List<Season> season = null;
    /**
     * related_tvseries reuses RelatedMovie as its element type, so both related lists share one
     * element shape, and a field added to RelatedMovie applies to both.
     */
    @Expose
    @SerializedName("related_tvseries")
    private List<RelatedMovie> relatedTvseries = null;

    /**
     * The Java name differs from the JSON key. The annotation must keep the key exactly as it is
     * spelled here or this field will stay null.
     */
    @Expose
    @SerializedName("trailler_youtube_source")
    private String trailerUrl = null;

    /**
     * Gson creates this class through its implicit no-argument constructor, so the "0" initializer
     * survives when the key is absent. An explicit JSON null still overwrites it with null.
     */
    @Expose
    @SerializedName("total_view")
    private String total_view="0";

    @Expose
    @SerializedName("today_view")
    private String today_view="0";


    /**
     * Getters return the stored list itself, not a copy, so a caller that adds or removes elements
     * changes this object.
     */
    public List<Cast> getCast() {
        return cast;
    }

    public List<CastAndCrew> getCastAndCrew() {
        return castAndCrew;
    }

    public List<Country> getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public List<Director> getDirector() {
        return director;
    }

    public List<DownloadLink> getDownloadLinks() {

        return downloadLinks;
    }

    /**
     * Gson reads this text and downloadLinks independently, so the list may be present or absent
     * whatever this value says.
     */
    public String getEnableDownload() {
        return enableDownload;
    }

    public List<Genre> getGenre() {
        return genre;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public List<RelatedMovie> getRelatedMovie() {
        return relatedMovie;
    }

    public List<RelatedMovie> getRelatedTvseries() {
        return relatedTvseries;
    }

    public String getRelease() {
        return release;
    }

    public String getRuntime() {
        return runtime;
    }

    public List<Season> getSeason() {
        return season;
    }

    public String getSlug() {
        return slug;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the value of the trailler_youtube_source key, or null when the JSON had no such key.
     */
    public String getTrailerUrl() {
        return trailerUrl;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public String getVideosId() {
        return videosId;
    }

    public List<Writer> getWriter() {
        return writer;
    }

    public String getcomments_enabled() {
        return comments_enabled;
    }

    public String getimdbrating() {
        return imdbrating;
    }

    public String getpublication() {
        return publication;
    }

    public String gettmn_price() {
        return tmn_price;
    }

    /**
     * These counters return "0" only while no JSON value and no setter call has replaced the
     * initializer.
     */
    public String gettoday_view(){return today_view;}
    public String gettotal_view(){return total_view;}

    public String getupdate_details() {
        return update_details;
    }

    public String getuser_bought() {
        return user_bought;
    }

    /**
     * Setters replace the list reference and keep the caller's list without copying it; passing
     * null makes the matching getter return null.
     */
    public void setCast(List<Cast> cast) {
        this.cast = cast;
    }

    public void setCastAndCrew(List<CastAndCrew> castAndCrew) {
        this.castAndCrew = castAndCrew;
    }

    public void setCountry(List<Country> country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirector(List<Director> director) {
        this.director = director;
    }

    public void setDownloadLinks(List<DownloadLink> downloadLinks) {
        this.downloadLinks = downloadLinks;
    }

    public void setEnableDownload(String enableDownload) {
        this.enableDownload = enableDownload;
    }

    public void setGenre(List<Genre> genre) {
        this.genre = genre;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public void setIsTvseries(String isTvseries) {
        this.isTvseries = isTvseries;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setRelatedMovie(List<RelatedMovie> relatedMovie) {
        this.relatedMovie = relatedMovie;
    }

    public void setRelatedTvseries(List<RelatedMovie> relatedTvseries) {
        this.relatedTvseries = relatedTvseries;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public void setSeason(List<Season> season) {
        this.season = season;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public void setVideosId(String videosId) {
        this.videosId = videosId;
    }

    public void setWriter(List<Writer> writer) {
        this.writer = writer;
    }

    public void setcomments_enabled(String comments_enabled) {
        this.comments_enabled = comments_enabled;
    }

    public void setimdbrating(String imdbrating) {
        this.imdbrating = imdbrating;
    }

    public void setpublication(String publication) {
        this.publication = publication;
    }

    /**
     * Passing null here removes the "0" default, and gettoday_view then returns null.
     */
    public void settoday_view(String today_view){this.today_view = today_view;}
    public void settotal_view(String total_view){this.total_view = total_view;}

    public void setupdate_details(String update_details) {
        this.update_details = update_details;
    }

}

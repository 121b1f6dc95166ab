package org.fendanor.media.models.single_details;

import aa.Exposed;
import aa.JsonKey;

/**
 * One entry in a related-titles list. Every field, including the rating, paid flag, runtime and
 * id, is held as a String, so callers parse numbers and flags themselves. A field that is never
 * set stays null.
 */
public class RelatedMovie {

    /**
     * Country and genre are single Strings here, unlike the lists of Country and Genre objects
     * that SingleDetails holds under the same keys.
     */
    @Exposed
    @JsonKey("country")
    private String country;
    @Exposed
    @JsonKey("description")
    private String description;
    @Exposed
    @JsonKey("genre")
    private String genre;
    @Exposed
    @JsonKey("imdb_rating")
    private String imdbrating;
    @Exposed
    @JsonKey("is_paid")
    private String isPaid;
    /**
     * This key is camel-case isPersian, unlike the underscore keys around it.
     */
    @Exposed
    @JsonKey("isPersian")
    private String isPersian;
    @Exposed
    @JsonKey("poster_url")
    private String posterUrl;
    @Exposed
    @JsonKey("release")
    private String release;
    @Exposed
    @JsonKey("runtime")
    private String runtime;
    @Exposed
    @JsonKey("slug")
    private String slug;
    @Exposed
    @JsonKey("thumbnail_url")
    private String thumbnailUrl;
    @Exposed
    @JsonKey("title")
    private String title;
    @Exposed
    @JsonKey("video_quality")
    private String videoQuality;
    @Exposed
    @JsonKey("videos_id")
    private String videosId;

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getGenre() {
        return genre;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getRelease() {
        return release;
    }

    public String getRuntime() {
        return runtime;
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

    public String getVideoQuality() {
        return videoQuality;
    }

    public String getVideosId() {
        return videosId;
    }

    /**
     * These accessors and their setters keep the lowercase names getimdbrating and getisPersian.
     * Renaming them changes the public methods that callers bind to.
     */
    public String getimdbrating() {
        return imdbrating;
    }

    public String getisPersian() {
        return isPersian;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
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

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setVideosId(String videosId) {
        this.videosId = videosId;
    }

    public void setimdbrating(String imdbrating) {
        this.imdbrating = imdbrating;
    }

    public void setisPersian(String isPersian) {
        this.isPersian = isPersian;
    }

}

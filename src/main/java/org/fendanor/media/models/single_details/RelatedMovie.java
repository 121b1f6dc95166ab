/*
 * Holds one entry of a related-title list as Gson reads it from JSON. Each field is filled from
 * the key named in its SerializedName annotation and is read back through plain getters and
 * setters. Every value is kept as a String, including the rating, the paid and Persian flags, the
 * runtime and the id, so callers parse or compare the text themselves. No field has an
 * initializer, so a key missing from the JSON leaves its field null.
 */
package org.fendanor.media.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedMovie {

    /**
     * Expose only matters when the Gson instance is built to exclude unannotated fields; a default
     * Gson maps every field anyway. A new field needs both annotations to behave the same under
     * either setup.
     */
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("genre")
    private String genre;
    /**
     * Kept as text: Gson's String adapter reads a JSON number such as 7.5 as "7.5", so callers
     * must parse it before any arithmetic.
     */
    @Expose
    @SerializedName("imdb_rating")
    private String imdbrating;
    /**
     * This flag is a String rather than a boolean, so callers test it by comparing text.
     */
    @Expose
    @SerializedName("is_paid")
    private String isPaid;
    @Expose
    @SerializedName("isPersian")
    private String isPersian;
    @Expose
    @SerializedName("poster_url")
    private String posterUrl;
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
    @Expose
    @SerializedName("video_quality")
    private String videoQuality;
    @Expose
    @SerializedName("videos_id")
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
     * Gson reads and writes the fields directly, so renaming these lower-case accessors leaves the
     * JSON mapping unchanged.
     */
    public String getimdbrating() {
        return imdbrating;
    }

    public String getisPersian() {
        return isPersian;
    }

    /**
     * Setters only change the in-memory object: they overwrite the parsed value without any check
     * and accept null.
     */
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

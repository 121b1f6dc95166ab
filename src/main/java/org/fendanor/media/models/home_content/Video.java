/*
 * Read-only video summary parsed by Gson, used in home-content lists and extended by Movie. Every
 * value is a String, including rating, paid and series flags, view count and runtime, so the
 * reader decides what is numeric or boolean.
 */
package org.fendanor.media.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {
    @Expose @SerializedName("videos_id") private String videosId;
    @Expose @SerializedName("title") private String title;
    @Expose @SerializedName("description") private String description;
    @Expose @SerializedName("slug") private String slug;
    @Expose @SerializedName("release") private String release;
    @Expose @SerializedName("runtime") private String runtime;
    @Expose @SerializedName("video_quality") private String videoQuality;
    @Expose @SerializedName("imdb_rating") private String imdbrating;
    @Expose @SerializedName("is_paid") private String isPaid;
    @Expose @SerializedName("is_tvseries") private String isTvseries;
    /**
     * This key is camel case, unlike the snake-case keys around it, so the JSON must use that
     * exact spelling.
     */
    @Expose @SerializedName("isPersian") private String isPersian;
    @Expose @SerializedName("thumbnail_url") private String thumbnailUrl;
    @Expose @SerializedName("poster_url") private String posterUrl;
    @Expose @SerializedName("total_view") private String totalView;
    /**
     * A key missing from the reply leaves its field null.
     */
    @Expose @SerializedName("update_details") private String updateDetails;

    public String getVideosId() { return videosId; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getSlug() { return slug; }
    public String getRelease() { return release; }
    public String getRuntime() { return runtime; }
    public String getVideoQuality() { return videoQuality; }
    public String getimdbrating() { return imdbrating; }
    public String getIsPaid() { return isPaid; }
    public String getIsTvseries() { return isTvseries; }
    public String getisPersian() { return isPersian; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public String getPosterUrl() { return posterUrl; }
    public String gettotal_view() { return totalView; }
    public String getupdate_details() { return updateDetails; }
}

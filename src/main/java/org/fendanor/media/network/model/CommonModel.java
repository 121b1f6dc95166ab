/*
 * Gson model of one title in search results: id, title, release, thumbnail, rating and two flags.
 */
package org.fendanor.media.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonModel {
    @Expose @SerializedName("videos_id") private String videosId;
    @Expose @SerializedName("title") private String title;
    @Expose @SerializedName("release") private String release;
    @Expose @SerializedName("thumbnail_url") private String thumbnailUrl;
    @Expose @SerializedName("imdb") private String imdb;
    /**
     * isPersian is camelCase in the JSON while the other keys use underscores; both flags are
     * strings, not booleans.
     */
    @Expose @SerializedName("isPersian") private String isPersian;
    @Expose @SerializedName("is_tvseries") private String isTvseries;

    public String getVideosId() { return videosId; }
    public String getTitle() { return title; }
    public String getRelease() { return release; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public String getimdb() { return imdb; }
    public String getisPersian() { return isPersian; }
    public String getIsTvseries() { return isTvseries; }
}

/*
 * Gson model of a live TV category that nests its channels, so one reply yields both the category
 * and its Channel list.
 */
package org.fendanor.media.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LiveTvCategory {
    @Expose @SerializedName("live_tv_category_id") private String liveTvCategoryId;
    @Expose @SerializedName("title") private String title;
    /**
     * Null, not empty, when the key is absent.
     */
    @Expose @SerializedName("channels") private List<Channel> channels;

    public String getLiveTvCategoryId() { return liveTvCategoryId; }
    public String getTitle() { return title; }
    public List<Channel> getChannels() { return channels; }
}

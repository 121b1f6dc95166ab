/*
 * Search reply with matching titles and channels; either list is null when its key is missing from
 * the JSON.
 */
package org.fendanor.media.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SearchModel {
    @Expose @SerializedName("movie") private List<CommonModel> movie;
    @Expose @SerializedName("tv_channels") private List<Channel> tvChannels;

    public List<CommonModel> getMovie() { return movie; }
    public List<Channel> getTvChannels() { return tvChannels; }
}

/*
 * Gson model of one live TV channel, read from JSON and also filled by hand through its setters.
 * All six fields are strings, so is_paid arrives as text, and missing keys leave null.
 * LiveTvCategory and SearchModel both hold lists of this type, so one shape serves categories and
 * search hits.
 */
package org.fendanor.media.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channel {
    @Expose @SerializedName("live_tv_id") private String liveTvId;
    @Expose @SerializedName("tv_name") private String tvName;
    @Expose @SerializedName("thumbnail_url") private String thumbnailUrl;
    @Expose @SerializedName("stream_from") private String streamFrom;
    @Expose @SerializedName("stream_url") private String streamUrl;
    @Expose @SerializedName("is_paid") private String isPaid;

    public String getLiveTvId() { return liveTvId; }
    public String getTvName() { return tvName; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public String getStreamFrom() { return streamFrom; }
    public String getStreamUrl() { return streamUrl; }
    public String getIsPaid() { return isPaid; }
    /**
     * The setters let code build a Channel without JSON.
     */
    public void setLiveTvId(String liveTvId) { this.liveTvId = liveTvId; }
    public void setTvName(String tvName) { this.tvName = tvName; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public void setStreamFrom(String streamFrom) { this.streamFrom = streamFrom; }
    public void setStreamUrl(String streamUrl) { this.streamUrl = streamUrl; }
    public void setIsPaid(String isPaid) { this.isPaid = isPaid; }
}

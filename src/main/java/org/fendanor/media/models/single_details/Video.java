/*
 * Describes one playable file of a title as Gson maps it from JSON: its type, URL, label, stream
 * key, id and a nested list of Subtitle entries. All scalar values are Strings, and fields without
 * a matching key stay null.
 */
package org.fendanor.media.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Video {

    @Expose
    @SerializedName("file_type")
    private String fileType;
    @Expose
    @SerializedName("file_url")
    private String fileUrl;
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("stream_key")
    private String streamKey;
    /**
     * Stays null rather than empty when the JSON has no subtitle key, so callers check for null
     * before looping.
     */
    @Expose
    @SerializedName("subtitle")
    private List<Subtitle> subtitle = null;
    @Expose
    @SerializedName("video_file_id")
    private String videoFileId;


    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getStreamKey() {
        return streamKey;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this Video.
     */
    public List<Subtitle> getSubtitle() {
        return subtitle;
    }

    public String getVideoFileId() {
        return videoFileId;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    public void setSubtitle(List<Subtitle> subtitle) {
        this.subtitle = subtitle;
    }

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

}

package org.fendanor.media.models.single_details;

import aa.Exposed;
import aa.JsonKey;

import java.util.List;

/**
 * One playable source for a title. Every scalar is a String. subtitle starts as null, so
 * getSubtitle returns null, not an empty list, until it is set.
 */
public class Video {

    @Exposed
    @JsonKey("file_type")
    private String fileType;
    @Exposed
    @JsonKey("file_url")
    private String fileUrl;
    @Exposed
    @JsonKey("label")
    private String label;
    @Exposed
    @JsonKey("stream_key")
    private String streamKey;
    @Exposed
    @JsonKey("subtitle")
    private List<Subtitle> subtitle = null;
    @Exposed
    @JsonKey("video_file_id")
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
     * Returns the stored list itself. Changes made through it alter this Video.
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

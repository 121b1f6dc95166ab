/*
 * Mutable row model shared by list screens: callers copy values from API models in through
 * setters, and adapters read them back. Every field is a String, apart from an optional subtitle
 * list, so numbers and flags such as isPaid, imdb or totalView are kept as text and any parsing is
 * left to the reader. Accessor names mix styles, such as getimdb, getupdate_details and
 * gettotal_view, and must be called exactly as spelled.
 */
package org.fendanor.media.models;

import java.util.List;

/** One row of any list screen. Trailer rows reuse fields (see HomeFragment); update_details starts as "" because adapters compare it. */
public class CommonModels {
    /**
     * Only updateDetails starts with a value; every other field is null until set, so readers
     * comparing them have to allow for null.
     */
    private String id, title, imageUrl, posterUrl, videoType, releaseDate, quality, imdb, isPersian, updateDetails = "", description, brief, fileSize, isPaid, slug, runtime, totalView, updateText, dateTime, serverType, streamURL, tvName;
    /**
     * Null until setListSub is called; the getter hands back the same list object it was given.
     */
    private List<SubtitleModel> listSub;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getPosterUrl() { return posterUrl; }
    public void setPosterUrl(String posterUrl) { this.posterUrl = posterUrl; }
    public String getVideoType() { return videoType; }
    public void setVideoType(String videoType) { this.videoType = videoType; }
    public String getReleaseDate() { return releaseDate; }
    public void setReleaseDate(String releaseDate) { this.releaseDate = releaseDate; }
    public String getQuality() { return quality; }
    public void setQuality(String quality) { this.quality = quality; }
    public String getimdb() { return imdb; }
    public void setimdb(String imdb) { this.imdb = imdb; }
    public String getisPersian() { return isPersian; }
    public void setisPersian(String isPersian) { this.isPersian = isPersian; }
    /**
     * Returns "" when never set, and null only if a caller explicitly passes null to the setter.
     */
    public String getupdate_details() { return updateDetails; }
    public void setupdate_details(String updateDetails) { this.updateDetails = updateDetails; }
    public String getdescription() { return description; }
    public void setdescription(String description) { this.description = description; }
    public String getBrief() { return brief; }
    public void setBrief(String brief) { this.brief = brief; }
    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public String getIsPaid() { return isPaid; }
    public void setIsPaid(String isPaid) { this.isPaid = isPaid; }
    public String getslug() { return slug; }
    public void setslug(String slug) { this.slug = slug; }
    public String getruntime() { return runtime; }
    public void setruntime(String runtime) { this.runtime = runtime; }
    public String gettotal_view() { return totalView; }
    public void settotal_view(String totalView) { this.totalView = totalView; }
    public String getupdate_text() { return updateText; }
    public void setupdate_text(String updateText) { this.updateText = updateText; }
    public String getdate_time() { return dateTime; }
    public void setdate_time(String dateTime) { this.dateTime = dateTime; }
    public String getServerType() { return serverType; }
    public void setServerType(String serverType) { this.serverType = serverType; }
    public String getStreamURL() { return streamURL; }
    public void setStreamURL(String streamURL) { this.streamURL = streamURL; }
    public String getTvName() { return tvName; }
    public void setTvName(String tvName) { this.tvName = tvName; }
    public List<SubtitleModel> getListSub() { return listSub; }
    public void setListSub(List<SubtitleModel> listSub) { this.listSub = listSub; }
}

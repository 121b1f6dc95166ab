/*
 * Mutable holder for one episode or downloadable file: season and episode labels, the serial it
 * belongs to, a path, download and stream locations, server type, images, description, date and
 * subtitles. All values are Strings set and read by callers. Fields keep their own spellings
 * (seson, tumbnail, ghofl), while some accessors use other spellings, such as getSeason and
 * getThumbnail.
 */
package org.fendanor.media.models;

import java.util.List;

/** One episode or downloadable file; also kept in Hawk ("my_downloads_temp"). */
public class EpiModel {
    /**
     * Every field is null until its setter runs; nothing here checks or converts values.
     */
    private String id, seson, epi, serial, path, down, streamURL, serverType, imageUrl, tumbnail, ghofl, description, addDate;
    private List<SubtitleModel> subtitleList;

    public String getid() { return id; }
    public void setid(String id) { this.id = id; }
    public String getSeason() { return seson; }
    public void setSeason(String season) { this.seson = season; }
    public String getEpi() { return epi; }
    public void setEpi(String epi) { this.epi = epi; }
    public String getserial() { return serial; }
    public void setserial(String serial) { this.serial = serial; }
    public String getpath() { return path; }
    public void setpath(String path) { this.path = path; }
    public String getdown() { return down; }
    public void setdown(String down) { this.down = down; }
    public String getStreamURL() { return streamURL; }
    public void setStreamURL(String streamURL) { this.streamURL = streamURL; }
    public String getServerType() { return serverType; }
    public void setServerType(String serverType) { this.serverType = serverType; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getThumbnail() { return tumbnail; }
    public void setThumbnail(String thumbnail) { this.tumbnail = thumbnail; }
    public String getghofl() { return ghofl; }
    public void setghofl(String ghofl) { this.ghofl = ghofl; }
    public void setdescription(String description) { this.description = description; }
    public String getadd_date() { return addDate; }
    public void setadd_date(String addDate) { this.addDate = addDate; }
    public List<SubtitleModel> getSubtitleList() { return subtitleList; }
    /**
     * Null until setSubtitleList is called; the getter returns the same list it was given.
     */
    public void setSubtitleList(List<SubtitleModel> subtitleList) { this.subtitleList = subtitleList; }
}

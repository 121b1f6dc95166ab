/*
 * Gson fills the keys declared here along with any declared by the Video superclass. All values
 * are Strings, and a missing key leaves its field null. is_paid and download are text flags that
 * callers compare as strings, and there are no setters, so values come only from parsing.
 */
package org.fendanor.media.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One episode of a Season: a playable file (Video) with its own id, name, picture, date, paid flag and download flag. */
public class Episode extends Video {
    @Expose @SerializedName("episodes_id") private String episodesId;
    @Expose @SerializedName("episodes_name") private String episodesName;
    @Expose @SerializedName("image_url") private String imageUrl;
    @Expose @SerializedName("date") private String date;
    @Expose @SerializedName("is_paid") private String isPaid;
    @Expose @SerializedName("download") private String download;

    public String getEpisodesId() { return episodesId; }
    public String getEpisodesName() { return episodesName; }
    public String getImageUrl() { return imageUrl; }
    public String getDate() { return date; }
    public String getIsPaid() { return isPaid; }
    public String getDownload() { return download; }
}

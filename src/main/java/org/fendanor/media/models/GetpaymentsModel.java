/*
 * Read-only payment row parsed by Gson from the name, date, video_id and video_type keys.
 * GetReportsModel extends it, so changing these keys changes both models.
 */
package org.fendanor.media.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetpaymentsModel {
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("date") private String date;
    @Expose @SerializedName("video_id") private String videoId;
    @Expose @SerializedName("video_type") private String videoType;

    public String getname() { return name; }
    public String getdate() { return date; }
    public String getvideo_id() { return videoId; }
    public String getvideo_type() { return videoType; }
}

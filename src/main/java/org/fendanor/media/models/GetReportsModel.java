/*
 * Report entry that inherits the name, date, video_id and video_type keys from GetpaymentsModel
 * and adds admin_reply, message and status, all read-only Strings parsed by Gson.
 */
package org.fendanor.media.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetReportsModel extends GetpaymentsModel {
    @Expose @SerializedName("admin_reply") private String adminReply;
    @Expose @SerializedName("message") private String message;
    @Expose @SerializedName("status") private String status;

    public String getadmin_reply() { return adminReply; }
    public String getmessage() { return message; }
    public String getstatus() { return status; }
}

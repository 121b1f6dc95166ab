/*
 * Gson model of the subscription-status reply; every field is a string and is null when the server
 * omits it.
 */
package org.fendanor.media.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveStatusNew {
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("package_title") private String packageTitle;
    @Expose @SerializedName("expire_date") private String expireDate;
    @Expose @SerializedName("expire_Time") private String expireTime;
    @Expose @SerializedName("user_valid_id") private String userValidId;

    public String getStatus() { return status; }
    public String getPackageTitle() { return packageTitle; }
    public String getExpireDate() { return expireDate; }
    public String getexpire_Time() { return expireTime; }
    public String getuser_valid_id() { return userValidId; }
}

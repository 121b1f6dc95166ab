package org.fendanor.media.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordReset {
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("message") private String message;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
}

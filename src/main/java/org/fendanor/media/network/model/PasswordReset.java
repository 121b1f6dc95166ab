/*
 * Gson model holding one field, the reply's message text.
 */
package org.fendanor.media.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordReset {
    @Expose @SerializedName("message") private String message;

    public String getMessage() { return message; }
}

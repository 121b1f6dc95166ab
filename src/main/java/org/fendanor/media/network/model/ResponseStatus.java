/*
 * Generic status reply used by setPassword; data holds a string, not an object.
 */
package org.fendanor.media.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseStatus {
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("data") private String data;

    public String getStatus() { return status; }
    public String getData() { return data; }
}

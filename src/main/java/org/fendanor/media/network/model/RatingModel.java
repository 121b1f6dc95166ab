/*
 * Shared status-and-message reply, reused by the invite and free-subscription calls;
 * user_rates_count is the only extra field.
 */
package org.fendanor.media.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingModel {
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("message") private String message;
    @Expose @SerializedName("user_rates_count") private String userRatesCount;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getuser_rates_count() { return userRatesCount; }
}

/*
 * Gson model of one past subscription; ActiveSubscription extends it, so both lists in
 * SubscriptionHistory share these four fields.
 */
package org.fendanor.media.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InactiveSubscription {
    @Expose @SerializedName("plan_title") private String planTitle;
    /**
     * Timestamps and dates are kept as the server's strings, not parsed.
     */
    @Expose @SerializedName("payment_timestamp") private String paymentTimestamp;
    @Expose @SerializedName("start_date") private String startDate;
    @Expose @SerializedName("expire_date") private String expireDate;

    public String getPlanTitle() { return planTitle; }
    public String getPaymentTimestamp() { return paymentTimestamp; }
    public String getStartDate() { return startDate; }
    public String getExpireDate() { return expireDate; }
}

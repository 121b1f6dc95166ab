/*
 * Subscription history split into two lists; only entries in the active list carry a
 * subscription_id, through ActiveSubscription.
 */
package org.fendanor.media.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SubscriptionHistory {
    /**
     * Either list is null when the server omits it.
     */
    @Expose @SerializedName("active_subscription") private List<ActiveSubscription> activeSubscription;
    @Expose @SerializedName("inactive_subscription") private List<InactiveSubscription> inactiveSubscription;

    public List<ActiveSubscription> getActiveSubscription() { return activeSubscription; }
    public List<InactiveSubscription> getInactiveSubscription() { return inactiveSubscription; }
}

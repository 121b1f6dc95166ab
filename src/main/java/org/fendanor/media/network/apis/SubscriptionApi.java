/*
 * Retrofit endpoints for the user's subscription: current status, history and cancellation. All
 * are keyed by user_id, with the key in the API-KEY header.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

import org.fendanor.media.network.model.ActiveStatusNew;
import org.fendanor.media.network.model.SubscriptionHistory;

public interface SubscriptionApi {

    /**
     * Status check with no device data: plan title, expiry date and time.
     */
    @GET("active_status")
    Call<ActiveStatusNew> getActiveStatus(@Header("API-KEY") String key, @Query("user_id") String userId);

    /**
     * Same reply as getActiveStatus; also reports the app version and the device, and user_valid_id
     * tells whether this device's session is still valid.
     */
    @GET("active_status_app")
    Call<ActiveStatusNew> getActiveStatusappNew(@Header("API-KEY") String key,
                                                @Query("user_id") String userId,
                                                @Query("version_name") String appVersionName,
                                                @Query("android_id") String androidId);

    /**
     * The reply splits the entries into active and inactive lists.
     */
    @GET("subscription_history")
    Call<SubscriptionHistory> getSubscriptionHistory(@Header("API-KEY") String key, @Query("user_id") String userId);

    /**
     * Returns the raw ResponseBody, so Gson does not parse it and the caller must read and close
     * the body itself.
     */
    @FormUrlEncoded
    @POST("cancel_subscription")
    Call<ResponseBody> cancelSubscription(@Header("API-KEY") String key,
                                          @Field("user_id") String userId,
                                          @Field("subscription_id") String subscriptionId);
}

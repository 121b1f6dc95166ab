/*
 * Two form POSTs record a completed payment on the server, one for a plan and one for an event
 * purchase. Each sends the user id, paid amount, payment info and payment method as strings.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

public interface PaymentApi {

    /**
     * The reply is left as a raw ResponseBody, so callers must read and close it themselves
     * because no converter consumes it.
     */
    @FormUrlEncoded
    @POST("store_payment_info")
    Call<ResponseBody> savePayment(@Header("API-KEY") String key,
                            @Field("plan_id") String planId,
                            @Field("user_id") String userId,
                            @Field("paid_amount") String paidAmount,
                            @Field("payment_info") String paymentInfo,
                            @Field("payment_method") String paymentMethod);

    /**
     * Same form as savePayment, but the first field is event_id.
     */
    @FormUrlEncoded
    @POST("store_event_purchase_info")
    Call<ResponseBody> saveEventPayment(@Header("API-KEY") String key,
                              @Field("event_id") String eventId,
                              @Field("user_id") String userId,
                              @Field("paid_amount") String paidAmount,
                              @Field("payment_info") String paymentInfo,
                              @Field("payment_method") String paymentMethod);
}

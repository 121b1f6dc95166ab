/*
 * Retrofit GET for coupon details; unlike the header-keyed endpoints, both the secret key and the
 * coupon code travel as URL query parameters.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

import org.fendanor.media.network.model.CouponDetails;

public interface CouponApi {

    @GET("coupon_details")
    Call<CouponDetails> getCouponDetails(@Query("api_secret_key") String api_secret_key, @Query("coupon_code") String coupon_code);

}

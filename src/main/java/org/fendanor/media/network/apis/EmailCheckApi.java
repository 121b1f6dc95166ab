/*
 * Retrofit form POST that sends an email and a mode to the email-check endpoint, keyed by the
 * API-KEY header, and reads the reply as a User.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.fendanor.media.network.model.User;

public interface EmailCheckApi {
    @FormUrlEncoded
    @POST("emailcheck")
    Call<User> postEmailCheckStatus(@Header("API-KEY") String key,
                                    @Field("email") String email,
                                    @Field("mode") String mode);
}

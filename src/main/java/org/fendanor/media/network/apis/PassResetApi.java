/*
 * Form POST that asks for a password reset for one email and mode, keyed by the API-KEY header,
 * and reads the reply as a PasswordReset.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.fendanor.media.network.model.PasswordReset;

public interface PassResetApi {
    @FormUrlEncoded
    @POST("password_reset")
    Call<PasswordReset> resetPassword(@Header("API-KEY") String key,
                                      @Field("email") String email,
                                      @Field("mode") String mode);
}

/*
 * One form POST that sets a user's password; the current password travels with the new one, and
 * the reply is read as a ResponseStatus.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.fendanor.media.network.model.ResponseStatus;

public interface SetPasswordApi {
    @FormUrlEncoded
    @POST("set_password")
    Call<ResponseStatus> setPassword(@Header("API-KEY") String key,
                                     @Field("user_id") String userId,
                                     @Field("password") String password,
                                     @Field("current_password") String currentPassword);
}

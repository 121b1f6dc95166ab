/*
 * Two form-encoded POSTs that both read a User. The full login also sends the Android id, the plus
 * flag, the device type and the device model; the check sends only email, password and mode.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.fendanor.media.network.model.User;

public interface LoginApi {

    /**
     * Every field is declared as a String, so callers must format flags and device details as text
     * before the call.
     */
    @FormUrlEncoded
    @POST("login_application")
    Call<User> postLoginStatus(@Header("API-KEY") String key,
                          @Field("email") String email,
                          @Field("password") String password,
                          @Field("android_id") String android_id,
                          @Field("plus") String plus,
                          @Field("device_type") String device_type,
                          @Field("device_model") String device_model,
                          @Field("mode") String mode);

    @FormUrlEncoded
    @POST("login_check_application")
    Call<User> postLoginCheck(@Header("API-KEY") String key,
                              @Field("email") String email,
                              @Field("password") String password,
                              @Field("mode") String mode);
}

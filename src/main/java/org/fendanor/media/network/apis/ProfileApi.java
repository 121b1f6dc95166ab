/*
 * Multipart POST that updates a user profile: id, name, email, phone and gender go as named parts
 * and the photo as a ready-built MultipartBody.Part.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.fendanor.media.network.model.ResponseStatus;

public interface ProfileApi {

    @Multipart
    @POST("update_profile_application")
    Call<ResponseStatus> updateProfile(@Header("API-KEY") String key
            , @Part("id") RequestBody userId
            , @Part("name") RequestBody name
            , @Part("email") RequestBody email
            , @Part("phone") RequestBody phone
            , @Part MultipartBody.Part photo
            , @Part("gender") RequestBody gender);
}

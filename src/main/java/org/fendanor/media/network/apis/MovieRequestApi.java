/*
 * Form POST that submits a content request with the sender's name and email, the movie name and a
 * message; the reply stays a raw ResponseBody with no model conversion.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

public interface MovieRequestApi {
    @FormUrlEncoded
    @POST("request")
    Call<ResponseBody> submitRequest(@Header("API-KEY") String key,
                                     @Field("name") String name,
                                     @Field("email") String email,
                                     @Field("movie_name") String movieName,
                                     @Field("message") String message);
}

/*
 * Form POST that files a report on one item, sending its type and id, the video, audio and
 * subtitle fields, a free-text message and the user id. The key goes in the API-KEY header and the
 * reply stays a raw ResponseBody.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

public interface ReportApi {
    @FormUrlEncoded
    @POST("report_user")
    Call<ResponseBody> submitReport(@Header("API-KEY") String key,
                               @Field("type") String type,
                               @Field("id") String id,
                             @Field("video") String video,
                               @Field("audio") String audio,
                               @Field("subtitle") String subtitle,
                               @Field("message") String message,
                               @Field("userid") String userId);
}

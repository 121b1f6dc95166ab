/*
 * Retrofit endpoints for the favourites list and the invite and free-subscription checks. Every
 * call sends the key in the API-KEY header. Every call except getFavoriteList replies with a
 * RatingModel, whose status and message the caller reads.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import org.fendanor.media.models.Movie;
import org.fendanor.media.network.model.RatingModel;

/**
 * The user's list plus the invite and free-subscription requests of InviteActivity.
 */
public interface FavouriteApi {

    /**
     * Pages through a user's favourites; page and type go in the query string.
     */
    @GET("favorite")
    Call<List<Movie>> getFavoriteList(@Header("API-KEY") String key,
                                      @Query("user_id") String userId,
                                      @Query("page") int page,
                                      @Query("type") String type);

    /**
     * source is "telegram" or "instagram".
     */
    @FormUrlEncoded
    @POST("add_telegram_insta_free_sub")
    Call<RatingModel> add_telegram_insta_free_sub(@Header("API-KEY") String key,
                                                  @Field("user_id") String userId,
                                                  @Field("android_id") String androidId,
                                                  @Field("source") String source);

    /**
     * Checks free-subscription state by the device's android_id alone, with no user id.
     */
    @GET("verifydevicefreesub")
    Call<RatingModel> verifydevicefreesub(@Header("API-KEY") String key, @Query("android_id") String androidId);

    /**
     * The message of the reply is the user's own invite code.
     */
    @GET("verifyinvitecode")
    Call<RatingModel> verifyinvitecode(@Header("API-KEY") String key, @Query("user_id") String userId);

    /**
     * Keyed only by user_id, like verifyinvitecode; the answer is carried in the RatingModel
     * status.
     */
    @GET("checkuserinvited")
    Call<RatingModel> checkuserinvited(@Header("API-KEY") String key, @Query("user_id") String userId);

    @FormUrlEncoded
    @POST("verifyinvitebyuser")
    Call<RatingModel> verifyinvitebyuser(@Header("API-KEY") String key,
                                         @Field("user_id") String userId,
                                         @Field("code") String code,
                                         @Field("android_id") String androidId);
}

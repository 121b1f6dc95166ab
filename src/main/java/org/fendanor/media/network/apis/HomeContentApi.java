/*
 * Retrofit GET calls keyed by the API-KEY header for home, music and notification content, all
 * read as HomeContent. The interface also covers user logout and a blog list paged by number.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.fendanor.media.models.home_content.Blog;
import org.fendanor.media.models.home_content.HomeContent;
import org.fendanor.media.network.model.RatingModel;

public interface HomeContentApi {

    @GET("home_content_for_android_app")
    Call<HomeContent> getHomeContent(@Header("API-KEY") String key);

    @GET("music_content_for_android_app")
    Call<HomeContent> getmusicContent(@Header("API-KEY") String key);

    @GET("home_content_notif_list")
    Call<HomeContent> getnotifContent(@Header("API-KEY") String key);

    /**
     * Logout is a GET carrying the user id and Android id as query parameters, and its reply is
     * read as a RatingModel.
     */
    @GET("log_out_user")
    Call<RatingModel> logOutUser(@Header("API-KEY") String key,       @Query("user_id") String userId,       @Query("android_id") String android_id);

    @GET("blog")
    Call<List<Blog>> getBlogList(@Header("API-KEY") String key, @Query("page") int page);

}

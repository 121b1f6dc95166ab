/*
 * Retrofit GET calls for live TV, each keyed by the API-KEY header. One returns all categories in
 * a single list. The others return paged channel lists, either for one category id or for featured
 * channels.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.fendanor.media.network.model.Channel;
import org.fendanor.media.network.model.LiveTvCategory;

public interface LiveTvApi {

    @GET("all_tv_channel_by_category")
    Call<List<LiveTvCategory>> getLiveTvCategories(@Header("API-KEY") String key);

    @GET("tv_channel_by_category_id")
    Call<List<Channel>> getTvChannelByCategory(@Header("API-KEY") String key,
                                               @Query("id") String id,
                                               @Query("page") int page);

    @GET("featured_tv_channel")
    Call<List<Channel>> getFeaturedTV(@Header("API-KEY") String key,
                                               @Query("page") int page);

}

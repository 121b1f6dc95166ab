/*
 * One paged endpoint that returns trailers as Slide objects.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.fendanor.media.models.home_content.Slide;

public interface TvSeriesApi {

    @GET("trailers")
    Call<List<Slide>> getTrailer(@Header("API-KEY") String key, @Query("page") int page);

}

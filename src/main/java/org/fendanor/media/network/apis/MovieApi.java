/*
 * Retrofit endpoints behind the title lists and the details screen. The list calls share the page
 * parameter and all decode into List<Video>. getSingleDetail decodes one SingleDetails. The key
 * travels in the API-KEY header on each.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.fendanor.media.models.home_content.Video;
import org.fendanor.media.models.single_details.SingleDetails;

/**
 * Paged title lists (fewer than 15 items means the last page) and one title's details.
 */
public interface MovieApi {

    @GET("movies")
    Call<List<Video>> getMovies(@Header("API-KEY") String key, @Query("page") int page);

    /**
     * The country, star and genre lists take the id of that country, star or genre as the id
     * query.
     */
    @GET("content_by_country_id")
    Call<List<Video>> getMovieByCountryId(@Header("API-KEY") String key, @Query("id") String id, @Query("page") int page);

    /**
     * type is the load type, "movie" or "music".
     */
    @GET("content_by_genre_id")
    Call<List<Video>> getMovieByGenreId(@Header("API-KEY") String key, @Query("id") String id,
                                        @Query("page") int page, @Query("type") String type);

    /**
     * Series list: same paging, no id.
     */
    @GET("tvseries")
    Call<List<Video>> getTvSerieslast(@Header("API-KEY") String key, @Query("page") int page);

    @GET("content_by_star_id")
    Call<List<Video>> getMovieByStarId(@Header("API-KEY") String key, @Query("id") String id, @Query("page") int page);

    /**
     * type is the vType extra of DetailsActivity ("movie", "tvseries", ...).
     */
    @GET("single_details")
    Call<SingleDetails> getSingleDetail(@Header("API-KEY") String key, @Query("type") String type, @Query("id") String id);
}

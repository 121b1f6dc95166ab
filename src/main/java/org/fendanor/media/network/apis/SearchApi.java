/*
 * A single search GET that carries the query text, page and content type as query parameters,
 * along with numeric filters for the range bounds, TV category, genre, country and IMDb rating
 * bounds.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import org.fendanor.media.network.model.SearchModel;

public interface SearchApi {

    /**
     * page is an Integer, so Retrofit leaves a null page out of the URL, while the int filters are
     * always sent, zero included.
     */
    @GET("search")
    Call<SearchModel> getSearchData(@Header("API-KEY") String key,
                                    @Query("q") String q,
                                    @Query("page") Integer page,
                                    @Query("type") String type,
                                    @Query("range_to") int range_to,
                                    @Query("range_from") int range_from,
                                    @Query("tv_category_id") int tv_category_id,
                                    @Query("genre_id") int genre_id,
                                    @Query("country_id") int country_id,
                                    @Query("imdb_to") int imdb_to,
                                    @Query("imdb_from") int imdb_from);
}

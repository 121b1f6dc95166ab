/*
 * Retrofit declaration of the genre list request, keyed by the API-KEY header, which
 * GenreFragment.loadGenres reads as a list of AllGenre.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

import java.util.List;

import org.fendanor.media.models.home_content.AllGenre;

public interface GenreApi {

    /**
     * Unpaged.
     */
    @GET("all_genre")
    Call<List<AllGenre>> getGenre(@Header("API-KEY") String key);

}

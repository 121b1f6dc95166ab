/*
 * Retrofit declaration that fetches the whole country list in one GET, with the key sent in the
 * API-KEY header.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

import java.util.List;

import org.fendanor.media.models.home_content.AllCountry;

public interface CountryApi {

    @GET("all_country")
    Call<List<AllCountry>> getAllCountry(@Header("API-KEY") String key);

}

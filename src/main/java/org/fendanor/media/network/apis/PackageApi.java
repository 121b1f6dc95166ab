/*
 * Retrofit GET for all packages in one AllPackage reply, keyed by the API-KEY header.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

import org.fendanor.media.network.model.AllPackage;

public interface PackageApi {

    @GET("all_package")
    Call<AllPackage> getAllPackage(@Header("API-KEY") String key);

}

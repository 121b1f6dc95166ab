/*
 * Retrofit declarations for two GET calls keyed by the API-KEY header: one fetches the
 * configuration data and one hits a test endpoint that returns a status.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

import org.fendanor.media.network.model.config.Configuration;
import org.fendanor.media.network.model.ResponseStatus;

public interface ConfigurationApi {

    @GET("config")
    Call<Configuration> getConfigurationData(@Header("API-KEY") String key);

    @GET("test")
    Call<ResponseStatus> gettesturl(@Header("API-KEY") String key);

}

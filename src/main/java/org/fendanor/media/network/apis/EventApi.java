/*
 * Retrofit GET that lists all events, passing the secret key as a query parameter rather than a
 * header.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

import org.fendanor.media.models.Event;

public interface EventApi {

    @GET("get_event")
    Call<List<Event>> getAllEvent(@Query("api_secret_key") String api_secret_key);

}

/*
 * Looks up a user's profile by id, sent as the id query, and decodes it into User.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import org.fendanor.media.network.model.User;

public interface UserDataApi {

    @GET("user_details_by_user_id")
    Call<User> getUserData(@Header("API-KEY") String key, @Query("id") String userId);

}

/*
 * Retrofit declaration that posts a form-encoded account deactivation, with the user id, password
 * and reason as fields and the key in the API-KEY header.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.fendanor.media.network.model.ResponseStatus;

public interface DeactivateAccountApi {
    @FormUrlEncoded
    @POST("deactivate_account")
    Call<ResponseStatus> deactivateAccount(@Field("id") String id
            , @Field("password") String password
            , @Field("reason") String reason, @Header("API-KEY") String key);
}

/*
 * Retrofit GET calls for one user's payment history, report list and active devices. Each call
 * sends the user id as a user_id query parameter and the key in the API-KEY header.
 */
package org.fendanor.media.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.fendanor.media.models.GetActiveDeviceModel;
import org.fendanor.media.models.GetReportsModel;
import org.fendanor.media.models.GetpaymentsModel;

public interface ReportsApi {

    /**
     * Only payments are paged.
     */
    @GET("all_user_payment")
    Call<List<GetpaymentsModel>> getUserPayments(@Header("API-KEY") String key,@Query("user_id") String userId,@Query("page") int page);

    /**
     * Returns the user's full report list in one reply, with no page parameter.
     */
    @GET("all_user_report")
    Call<List<GetReportsModel>> getUserReports(@Header("API-KEY") String key, @Query("user_id") String userId);

    @GET("user_active_device")
    Call<List<GetActiveDeviceModel>> getUserActiveDevices(@Header("API-KEY") String key, @Query("user_id") String userId);

}

/*
 * Receives the asynchronous reply to the logout request that LogoutListener sends.
 */
package account;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.fendanor.media.network.model.RatingModel;

class LogoutCallback implements Callback<RatingModel> {
    final LogoutListener listener;

    LogoutCallback(LogoutListener listener) {
        this.listener = listener;
    }

    // The server's answer is not acted upon; the local logout goes ahead regardless
    @Override
    public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
        if (response.body() != null && response.body().getStatus() != null) {
            response.body().getStatus().equalsIgnoreCase("success");
        }
    }

    /**
     * A failure is ignored too, because the local sign-out has already been done by the time any
     * reply arrives.
     */
    @Override
    public void onFailure(Call<RatingModel> call, Throwable t) {}
}

package account;

import ff.b_2;
import ff.c0_2;
import ff.d_2;

import org.fendanor.media.network.model.RatingModel;

/**
 * Receiver for the server logout request. Neither outcome changes local state.
 */
class LogoutCallback implements d_2 {
    final LogoutListener listener;

    LogoutCallback(LogoutListener listener) {
        this.listener = listener;
    }

    // The server's answer is not acted upon; the local logout goes ahead regardless
    @Override
    public void a(b_2 call, c0_2 response) {
        ((RatingModel) response.a()).getStatus().equalsIgnoreCase("success");
    }

    /**
     * A network failure is ignored as well.
     */
    @Override
    public void b(b_2 call, Throwable t) {}
}

/*
 * Bottom sheet whose whole content is a RecyclerView built in code. onCreateView starts an
 * asynchronous fetch of the notification content and returns the still empty list at once. The
 * callback later fills the list with a NotificationAdapter over the slider's slides, or shows a
 * fetch-error toast.
 */
package ze;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.adapters.NotificationAdapter;
import org.fendanor.media.R;
import org.fendanor.media.models.home_content.HomeContent;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.HomeContentApi;
import org.fendanor.media.utils.MessageDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The notification sheet opened by the home bell: the home_content_notif_list slides. */
public class NotificationDialog extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        // Gives the list built in code the recyclerView id, so lookups by that id find it.
        list.setId(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        api.getnotifContent("YOUR_API_KEY").enqueue(new Callback<HomeContent>() {
            @Override
            public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {
                // Only status 200 fills the list; any other code, including other success codes,
                // shows the error toast.
                if (response.code() == 200) {
                    list.setAdapter(new NotificationAdapter(getContext(), response.body().getSlider().getSlideArrayList()));
                } else {
                    new MessageDialog(getContext()).show(getString(R.string.fetch_error));
                }
            }

            @Override
            public void onFailure(Call<HomeContent> call, Throwable t) {
                // Transport failures, such as no connection, end in the same toast as a bad
                // status.
                new MessageDialog(getContext()).show(getString(R.string.fetch_error));
            }
        });
        return list;
    }
}

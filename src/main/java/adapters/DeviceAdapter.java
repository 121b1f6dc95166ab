/*
 * Shows one row per active device with its model name and a remove button. Tapping remove sends
 * that device's code and a user id to the server's log-out call. The reply's message is always
 * shown, and only a "success" status makes the owning ActiveDeviceActivity reload its list from
 * page 1. The user id comes from the launching intent when fromSource is set, and otherwise from
 * saved preferences.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.fendanor.media.ActiveDeviceActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.GetActiveDeviceModel;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.HomeContentApi;
import org.fendanor.media.network.model.RatingModel;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's active devices. Removing one logs that device out on the server, then the list
 * reloads (which continues a login that was over the device limit).
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceHolder> {

    private final ActiveDeviceActivity activity;
    /**
     * Raw list. Each element is cast to GetActiveDeviceModel when bound, so any other type throws
     * ClassCastException.
     */
    private final List devices;
    /**
     * Only tested against null: any non-null value makes removeDevice read the intent's "user_id"
     * extra instead of the saved preference.
     */
    private final String fromSource;

    public DeviceAdapter(ActiveDeviceActivity activity, List devices, String fromSource) {
        this.activity = activity;
        this.devices = devices;
        this.fromSource = fromSource;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        GetActiveDeviceModel device = (GetActiveDeviceModel) devices.get(position);
        holder.nameView.setText(device.getdevice_model());
        // The lambda captures this row's device code at bind time, so a rebound holder removes the
        // device it currently shows.
        holder.removeButton.setOnClickListener(v -> removeDevice(device.getdevice_code()));
    }

    private void removeDevice(String deviceCode) {
        String userId = fromSource != null ? activity.getIntent().getStringExtra("user_id")
                : new PrefsHelper(activity).getString("USER_COLUMN_USER_ID");
        RetrofitClient.getRetrofitInstance().create(HomeContentApi.class)
                .logOutUser("YOUR_API_KEY", userId, deviceCode).enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                // A reply counts only when it has HTTP 200 and a body. Any other code, an empty
                // body or a network failure shows the generic error text instead.
                if (response.code() == 200 && response.body() != null) {
                    new MessageDialog(activity).show(response.body().getMessage());
                    // The message was already shown above, whatever the status. The list reloads
                    // only when the status is exactly "success", and it uses the same user id the
                    // removal used.
                    if ("success".equals(response.body().getStatus())) activity.loadDevices(userId, 1);
                } else {
                    new MessageDialog(activity).show(activity.getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                new MessageDialog(activity).show(activity.getString(R.string.error_toast));
            }
        });
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final Button removeButton;

        DeviceHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.device_name);
            removeButton = v.findViewById(R.id.remove_device);
        }
    }
}

/*
 * Runs the sign-out after the user confirms in AccountFragment's dialog. It sends a logout request
 * for the stored user and device, then clears the stored login state right away without waiting
 * for the reply. Finally it restarts from the splash screen.
 */
package account;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.fendanor.media.SplashScreenActivity;
import org.fendanor.media.network.model.RatingModel;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.HomeContentApi;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.SubscriptionUtils;

import retrofit2.Call;

class LogoutListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the context, the host activity and the fragment's activity field, which this
     * listener uses to finish the task.
     */
    final AccountFragment fragment;
    final PrefsHelper prefsHelper;

    LogoutListener(AccountFragment fragment, PrefsHelper prefsHelper) {
        this.fragment = fragment;
        this.prefsHelper = prefsHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The platform's per-device ANDROID_ID, sent with the user id so the server can match the
        // session for this device.
        String deviceId = Settings.Secure.getString(fragment.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        HomeContentApi apiService = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        // Must be read before the local cleanup below removes USER_COLUMN_USER_ID.
        String userId = prefsHelper.getString("USER_COLUMN_USER_ID");
        Call<RatingModel> call = apiService.logOutUser("YOUR_API_KEY", userId, deviceId);

        // Enqueued rather than run in place, so the dialog click returns at once and the reply
        // goes to LogoutCallback.
        call.enqueue(new LogoutCallback(this));

        // Sets the separate login_status preference to false, removes the stored user fields, and
        // sets LOGGED to false so AccountFragment shows the guest layout next time. It then clears
        // the subscription cache, starts the splash screen and finishes every activity in this
        // task.
        new MessageDialog(fragment.getContext()).showMessageShortToast("خروج از حساب با موفقیت انجام شد."); final SharedPreferences settings = fragment.getActivity().getSharedPreferences("login_status", 0);SharedPreferences.Editor editor=settings.edit(); editor.putBoolean("login_status", false); editor.apply(); editor.commit(); final PrefsHelper prefs = new PrefsHelper(fragment.getContext());prefs.remove("USER_COLUMN_NAME");prefs.remove("USER_COLUMN_EMAIL");prefs.remove("USER_COLUMN_STATUS");prefs.remove("USER_COLUMN_PROFILE_IMAGE_URL");prefs.remove("USER_COLUMN_USER_ID"); prefs.remove("SUBS_COLUMN_EXPIRE_TIME_ST"); prefs.putBoolean("LOGGED", false); SubscriptionUtils.clearSubscriptionCache(fragment.getActivity()); Intent intent = new Intent(fragment.getActivity(), SplashScreenActivity.class); fragment.startActivity(intent); fragment.activity.finishAffinity(); }
}

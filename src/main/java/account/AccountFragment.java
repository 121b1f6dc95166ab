/*
 * Builds the account screen: it shows the signed-in user's name, picture and subscription days
 * left, hides the account-only rows for guests, and sends each row to another screen, an outside
 * link or a dialog. onCreateView saves the host MainActivity, and onViewCreated then reads the
 * saved login and subscription values and wires every click handler. Most handlers start an
 * activity with the same slide-animation bundle. Sign-out opens a confirm dialog whose positive
 * button hands off to LogoutListener, which reads the activity field. The movie-request dialog
 * posts its form through Retrofit and closes itself when the reply arrives.
 */
package account;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.fendanor.media.DownloadsActivity;
import org.fendanor.media.InviteActivity;
import org.fendanor.media.LoginActivity;
import org.fendanor.media.MainActivity;
import org.fendanor.media.PaymentsActivity;
import org.fendanor.media.ProfileActivity;
import org.fendanor.media.R;
import org.fendanor.media.ReportsActivity;
import org.fendanor.media.SettingsActivity;
import org.fendanor.media.SubscriptionActivity;
import org.fendanor.media.WebViewActivity;
import org.fendanor.media.fragments.BlogFragment;
import org.fendanor.media.nav_fragments.Activitywhatch;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.MovieRequestApi;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.SubscriptionUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountFragment extends Fragment {
    /**
     * Host activity, cast in onCreateView. The movie-request dialog uses it as its context, and
     * LogoutListener calls finishAffinity on it, so it must be set before any click can fire.
     */
    MainActivity activity;
    /**
     * Asks the PackageManager which activities can handle the intent, counting only
     * MATCH_DEFAULT_ONLY matches. Any match means the intent can be started without an
     * ActivityNotFoundException.
     */
    private boolean canResolveIntent(Context context, Intent intent) {
        List<ResolveInfo> resolvedActivityList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolvedActivityList.size() > 0;
    }
    /**
     * Same pattern as the other open* helpers: an explicit intent with
     * FLAG_ACTIVITY_MULTIPLE_TASK, started with the slide-animation bundle built in onViewCreated.
     */
    private void openProfile(Bundle b, View v) { Intent intent = new Intent(getActivity(), ProfileActivity.class); intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); startActivity(intent, b); }
    private void openPayments(Bundle b, View v) { Intent intent = new Intent(getActivity(), PaymentsActivity.class); intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); startActivity(intent, b); }
    private void openBlog(Bundle b, View v) { Intent intent = new Intent(getActivity(), BlogFragment.class); intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); startActivity(intent, b); }
    /**
     * First tries the URL pinned to the app package, so it opens in that app when installed. If
     * nothing resolves, it sends the same URL as a plain view intent for any handler, such as a
     * browser.
     */
    private void openInstagram(View v) { Uri uri = Uri.parse("https://www.instagram.com/"); Intent insta = new Intent(Intent.ACTION_VIEW, uri); insta.setPackage("com.instagram.android"); if (canResolveIntent(getContext(), insta)) { startActivity(insta); } else { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/"))); } }
    /**
     * Reads LOGGED again at click time instead of using the value captured in onViewCreated. A
     * guest is sent to login with a prompt dialog and no animation bundle.
     */
    private void onSubscriptionClick(PrefsHelper prefsHelper, Bundle animation, View v) { if (!prefsHelper.getBoolean("LOGGED")) { Intent intent = new Intent(getActivity(), LoginActivity.class); startActivity(intent); new MessageDialog(getActivity()).showMessageDialog(getString(R.string.login_first)); } else { Intent intent = new Intent(getActivity(), SubscriptionActivity.class); intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); startActivity(intent, animation); } }
    /**
     * Shared negative-button handler. It only cancels the dialog, so declining sign-out leaves all
     * state as it was.
     */
    final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) { dialog.cancel(); } };
    /**
     * isLogged is the value captured when the view was created. When it is true, a confirm dialog
     * appears and its positive button runs LogoutListener. When it is false, this button,
     * relabeled for login in onViewCreated, opens the login screen.
     */
    private void onSignOutClick(boolean isLogged, PrefsHelper prefsHelper, Bundle animation, View v) { if (isLogged) { MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), R.style.AlertDialogTheme); builder.setMessage("آیا می خواهید از حسابتان خارج شوید؟").setPositiveButton("بله", new LogoutListener(this, prefsHelper)).setNegativeButton("لغو", dialogClickListener).create().show(); } else { Intent intent = new Intent(getActivity(), LoginActivity.class); intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); startActivity(intent, animation); } }
    private void openInvite(Bundle b, View v) { Intent intent = new Intent(getActivity(), InviteActivity.class); intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); startActivity(intent, b); }
    private void openReports(Bundle b, View v) { Intent intent = new Intent(getActivity(), ReportsActivity.class); intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); startActivity(intent, b); }
    /**
     * Opens the bottom-sheet style request form. No screen change and no animation bundle are
     * involved.
     */
    private void openMovieRequest(View v) { showMovieRequestDialog(activity.isAddedToList); }
    private void openWatchHistory(Bundle b, View v) { Intent intent = new Intent(getActivity(), Activitywhatch.class); intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); startActivity(intent, b); }
    /**
     * SUPPORT_TYPE chooses the route. "inapp" loads SUPPORT_LINK in the in-app WebViewActivity
     * through the "url" extra. Any other value gives it to an outside view intent, started from
     * the context with its own freshly built animation bundle. Both routes set CLEAR_TOP and
     * NEW_TASK.
     */
    private void openSupport(Bundle b, View v) { if (Hawk.get("SUPPORT_TYPE").equals("inapp")) { Intent browserIntent = new Intent(getContext(), WebViewActivity.class); browserIntent.putExtra("url", (String) Hawk.get("SUPPORT_LINK")); browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(browserIntent, b); } else { Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) Hawk.get("SUPPORT_LINK"))); browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK); Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle(); getContext().startActivity(browserIntent, bndlanimation); } }
    /**
     * The market: scheme opens a store app for this package when one is installed. Without one,
     * startActivity throws ActivityNotFoundException, and the catch retries with the https store
     * page for the same package id.
     */
    private void rateApp(View v) { try { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()))); } catch (ActivityNotFoundException anfe) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName()))); } }
    private void openDownloads(Bundle b, View v) { Intent intent = new Intent(getActivity(), DownloadsActivity.class); intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); startActivity(intent, b); }
    private void openSettings(Bundle b, View v) { Intent intent = new Intent(getActivity(), SettingsActivity.class); intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); startActivity(intent, b); }
    /**
     * Builds a bottom-anchored dialog with a transparent background. Tapping the touch area or the
     * close button dismisses it. Send hides the buttons and shows the progress bar, then checks
     * the four trimmed fields. If any field is empty, it only restores the buttons, with no
     * message and no request. Otherwise the request is enqueued, and its callback runs later on
     * the main thread. An HTTP 200 shows a short toast, any other code shows the generic error
     * dialog, and a failure shows the same dialog. Every outcome restores the buttons and
     * dismisses the dialog.
     */
    private void showMovieRequestDialog(boolean isAddedToList) { final Dialog dialog = new Dialog(activity, R.style.dialogman); dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); dialog.setCancelable(true); dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); Window window = dialog.getWindow(); WindowManager.LayoutParams wlp = window.getAttributes(); activity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); wlp.gravity = Gravity.BOTTOM; window.setAttributes(wlp); dialog.setContentView(R.layout.movie_request_dialog); final TextInputEditText nameEditText = dialog.findViewById(R.id.nameEditText); final TextInputEditText emailEditText = dialog.findViewById(R.id.emailEditText); final TextInputEditText movieNameEditText = dialog.findViewById(R.id.movieNameEditText); final TextInputEditText messageEditText = dialog.findViewById(R.id.messageEditText); final Button sendButton = dialog.findViewById(R.id.sendButton); final Button closeButton = dialog.findViewById(R.id.closeButton); final RelativeLayout buttons = dialog.findViewById(R.id.buttns); final ProgressBar progressBar = dialog.findViewById(R.id.sendreport); final TextView txt = dialog.findViewById(R.id.title); final RelativeLayout close= dialog.findViewById(R.id.touch); close.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { dialog.dismiss(); } }); sendButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { progressBar.setVisibility(View.VISIBLE); buttons.setVisibility(View.GONE); String name = nameEditText.getText().toString().trim(); String email = emailEditText.getText().toString().trim(); String movieName = movieNameEditText.getText().toString().trim(); String message = messageEditText.getText().toString().trim(); if (!name.isEmpty() && !email.isEmpty() && !movieName.isEmpty() && !message.isEmpty()) { MovieRequestApi movieRequestApi = RetrofitClient.getRetrofitInstance().create(MovieRequestApi.class); Call<ResponseBody> call = movieRequestApi.submitRequest("YOUR_API_KEY", name, email, movieName, message); call.enqueue(new Callback<ResponseBody>() { @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) { if (response.code() == 200) { new MessageDialog(getContext()).showMessageShortToast("درخواست ارسال شد."); } else { new MessageDialog(getContext()).showMessageDialog(getResources().getString(R.string.something_went_text)); } progressBar.setVisibility(View.GONE); buttons.setVisibility(View.VISIBLE); dialog.dismiss(); } @Override public void onFailure(Call<ResponseBody> call, Throwable t) { new MessageDialog(getContext()).showMessageDialog(getResources().getString(R.string.something_went_text)); progressBar.setVisibility(View.GONE); buttons.setVisibility(View.VISIBLE); dialog.dismiss(); } });} else { progressBar.setVisibility(View.GONE); buttons.setVisibility(View.VISIBLE); }}}); closeButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { dialog.dismiss(); } }); dialog.show(); }
    /**
     * Sets up one animation bundle for all screen launches and reads LOGGED once. Signed in, it
     * shows the name and loads the profile picture with Glide, skipping both caches so a changed
     * picture is fetched fresh. As a guest, account-only rows are hidden. GIFT_ENABLE "0" hides
     * invite whatever the login state. For an active subscription, it parses the dd-MM-yyyy expiry
     * and converts the absolute millisecond gap to whole days, rounding down, then adds one. For
     * example, 10 days 5 hours becomes 10, shown as 11. Above 1200 days shows the unlimited label.
     */
    @Override public void onViewCreated(View v, Bundle savedInstanceState) { super.onViewCreated(v, savedInstanceState); Bundle animation = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle(); PrefsHelper prefsHelper = new PrefsHelper(getContext()); boolean isLogged = prefsHelper.getBoolean("LOGGED"); LinearLayout nameLayout= v.findViewById(R.id.layoutnams); nameLayout.setVisibility(View.GONE); if (isLogged) { nameLayout.setVisibility(View.VISIBLE); TextView userName = v.findViewById(R.id.title); userName.setText(prefsHelper.getString("USER_COLUMN_NAME")); ImageView profilePic = v.findViewById(R.id.user_iv); Glide.with(getContext()).load(prefsHelper.getString("USER_COLUMN_PROFILE_IMAGE_URL")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.ic_account_circle_black).error(R.drawable.ic_account_circle_black).into(profilePic); } else { v.findViewById(R.id.profile).setVisibility(View.GONE); v.findViewById(R.id.invite).setVisibility(View.GONE); v.findViewById(R.id.reports).setVisibility(View.GONE); v.findViewById(R.id.subscr).setVisibility(View.GONE); v.findViewById(R.id.fav).setVisibility(View.GONE); v.findViewById(R.id.payments).setVisibility(View.GONE); ((Button) v.findViewById(R.id.sign_out)).setText("ورود / ثبت نام"); } if (Hawk.get("GIFT_ENABLE").equals("0")) { v.findViewById(R.id.invite).setVisibility(View.GONE); } v.findViewById(R.id.profile).setOnClickListener(v1 -> openProfile(animation, v1)); v.findViewById(R.id.payments).setOnClickListener(v1 -> openPayments(animation, v1)); v.findViewById(R.id.invite).setOnClickListener(v1 -> openInvite(animation, v1)); v.findViewById(R.id.reports).setOnClickListener(v1 -> openReports(animation, v1)); v.findViewById(R.id.shareapp).setOnClickListener(v1 -> openMovieRequest(v1)); v.findViewById(R.id.conwhch).setOnClickListener(v1 -> openWatchHistory(animation, v1)); v.findViewById(R.id.support).setOnClickListener(v1 -> openSupport(animation, v1)); v.findViewById(R.id.rate).setOnClickListener(v1 -> rateApp(v1)); v.findViewById(R.id.dls).setOnClickListener(v1 -> openDownloads(animation, v1)); v.findViewById(R.id.settings).setOnClickListener(v1 -> openSettings(animation, v1)); v.findViewById(R.id.fav).setOnClickListener(v1 -> openBlog(animation, v1)); v.findViewById(R.id.insta).setOnClickListener(v1 -> openInstagram(v1)); ((TextView) v.findViewById(R.id.code_team)).setText((CharSequence) Hawk.get("COPYRIGHT")); TextView subscription_state = v.findViewById(R.id.subscr); TextView subscription_date = v.findViewById(R.id.subscribe_date); ImageView sub_color = v.findViewById(R.id.subscriber); if (SubscriptionUtils.isSubscriptionActive((Activity) getContext())) { subscription_state.setText("تمدید اشتراک"); String expireDateStorage = prefsHelper.getString("SUBS_COLUMN_EXPIRE_DATE"); Date expireDate = null; try { expireDate = new SimpleDateFormat("dd-MM-yyyy").parse(expireDateStorage); } catch (ParseException e) { e.printStackTrace(); } Date now = Calendar.getInstance().getTime(); long diff = Math.abs(expireDate.getTime() - now.getTime()); long diffInt= TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS); long difference = diffInt+1; String remaining=""; if(difference == 0){ remaining="روز پایان اشتراک"; }else if (difference > 1200) { remaining="اشتراک نامحدود"; }else { remaining="اشتراک باقی مانده : "+String.valueOf(difference)+" روز"; } subscription_date.setText(remaining); sub_color.setVisibility(View.VISIBLE); } else { sub_color.setVisibility(View.GONE); subscription_date.setVisibility(View.GONE); } subscription_state.setOnClickListener(v1 -> onSubscriptionClick(prefsHelper, animation, v1)); v.findViewById(R.id.sign_out).setOnClickListener(v1 -> onSignOutClick(isLogged, prefsHelper, animation, v1)); }
    /**
     * Stores the host activity before the view exists, because every handler wired later depends
     * on it. The layout is inflated with no parent.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { activity= (MainActivity) getActivity(); return inflater.inflate(R.layout.account_fragment, null); }
}

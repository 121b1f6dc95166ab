/*
 * Runs the app's start screen. It takes a content id from a share link or from intent extras, then
 * probes every base URL in ServerUrls at the same time. The first server that answers "success" is
 * used to fetch the remote configuration, which is written into PrefsHelper and Hawk. Next comes
 * one of three steps: a package-name alert, an update dialog, or a subscription check. After that
 * it routes to DetailsActivity, MainActivity, LoginActivity or SubscriptionActivity, based on the
 * LOGGED and CONFIG_COLUMN_MANDATORY_LOGIN flags and the stored subscription state. The probe
 * callbacks talk to the later steps only through the fields serverFound, failedServerCount and the
 * static serverConnected.
 */
package org.fendanor.media;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.orhanobut.hawk.Hawk;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.ConfigurationApi;
import org.fendanor.media.network.apis.SubscriptionApi;
import org.fendanor.media.network.model.ActiveStatusNew;
import org.fendanor.media.network.model.config.ApkUpdateInfo;
import org.fendanor.media.network.model.config.Configuration;
import org.fendanor.media.utils.MediaHelperConstants;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.SubscriptionUtils;
import org.fendanor.media.utils.TlsSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {
    ProgressBar progressBar;
    Button updateButton;
    Button laterButton;
    Button tryAgainButton;
    TextView serverLogView;
    TextView changeLogsView;
    PrefsHelper appPrefs;
    /**
     * Stays null unless a deep link or an "id" extra supplied it; null sends both navigate methods
     * to their plain routing branch instead of DetailsActivity.
     */
    String contentId;
    /**
     * Set to "movie" or "tvseries" from a share path, or taken from the "vType" extra; passed on
     * to DetailsActivity unchanged.
     */
    String contentType = null;
    /**
     * Counts probes that answered "false" or failed in Volley during the current round; when it
     * reaches the number of base URLs, the error text and retry button are shown.
     */
    int failedServerCount = 0;
    /**
     * Reset at the start of each round; the first "success" reply sets it so that configuration is
     * fetched only once per round.
     */
    boolean serverFound = false;
    /**
     * Static loop counter. Probe callbacks do not read it; each request captures its own copy of
     * the index, so the resets to 0 in the failure paths do not change which URL a reply is
     * matched to.
     */
    static int serverIndex = 0;
    /**
     * Static, so its value outlives this activity instance within the process; it is only ever set
     * to 1, by the first successful probe, and selects navigateAfterCheck over
     * navigateAfterFallbackCheck.
     */
    static int serverConnected = 0;
    /**
     * Filled by checkSubscriptionStatus from the package info; if the lookup fails it keeps its
     * earlier value, which is null on a fresh instance, and that value is sent to the server as
     * is.
     */
    String appVersionName;

    /**
     * Returns true when the notification permission is already granted or the device is below M.
     * Otherwise it asks for it with request code 1 and returns false, which leaves starting the
     * probe to onRequestPermissionsResult.
     */
    private boolean checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Starts the probe whatever the user chose, because grantResults is not checked; a denial
        // only defers startup until the dialog closes.
        if (requestCode == 1) {
            tryServerUrls();
        }
    }
    /**
     * Routes when a server was reached. With a content id, Details opens when mandatory login is
     * off, or when it is on and the subscription is both active and valid; otherwise
     * SubscriptionActivity opens. Without an id, a user who is not logged in goes to LoginActivity
     * under mandatory login and to MainActivity otherwise. A logged-in user goes to MainActivity
     * unless mandatory login is on and the subscription is not both active and valid, which leads
     * to SubscriptionActivity. Every branch calls finish so Back cannot return here.
     */
    private void navigateAfterCheck() {
        progressBar.setProgress(100);
        if(contentId != null) {
            if(appPrefs.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                if(SubscriptionUtils.isSubscriptionActive(SplashScreenActivity.this)) {
                    if(SubscriptionUtils.isSubscriptionValid(SplashScreenActivity.this)) {
                        Intent intent = new Intent(SplashScreenActivity.this, DetailsActivity.class);
                        intent.putExtra("id", contentId);
                        intent.putExtra("vType", contentType);
                        intent.putExtra("from", "splash");
                        // Details branches pass the slide animation through ActivityOptions rather
                        // than overridePendingTransition, and they add no NEW_TASK flag.
                        startActivity(intent, ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, SubscriptionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, SubscriptionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                }
            } else {
                Intent intent = new Intent(SplashScreenActivity.this, DetailsActivity.class);
                intent.putExtra("id", contentId);
                intent.putExtra("vType", contentType);
                intent.putExtra("from", "splash");
                startActivity(intent, ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
                finish();
            }
        } else {
            Intent intent;
            if(appPrefs.getBoolean("LOGGED")) {
                if(appPrefs.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                    if(SubscriptionUtils.isSubscriptionActive(SplashScreenActivity.this)) {
                        if(SubscriptionUtils.isSubscriptionValid(SplashScreenActivity.this)) {
                            intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        } else {
                            intent = new Intent(SplashScreenActivity.this, SubscriptionActivity.class);
                        }
                    } else {
                        intent = new Intent(SplashScreenActivity.this, SubscriptionActivity.class);
                    }
                } else {
                    intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                }
            } else {
                if(appPrefs.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                    intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                } else {
                    intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                }
            }
            // Shared by the three non-Details targets chosen above, so a change here affects
            // MainActivity, LoginActivity and SubscriptionActivity launches alike.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }

    /**
     * Has the same branches as navigateAfterCheck, case for case; it is chosen when
     * serverConnected is not 1. Any routing change has to be made in both methods or the two paths
     * will diverge.
     */
    private void navigateAfterFallbackCheck() {
        progressBar.setProgress(100);
        if(contentId != null) {
            if(appPrefs.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                if(SubscriptionUtils.isSubscriptionActive(SplashScreenActivity.this)) {
                    if(SubscriptionUtils.isSubscriptionValid(SplashScreenActivity.this)) {
                        Intent intent = new Intent(SplashScreenActivity.this, DetailsActivity.class);
                        intent.putExtra("id", contentId);
                        intent.putExtra("vType", contentType);
                        intent.putExtra("from", "splash");
                        startActivity(intent, ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, SubscriptionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, SubscriptionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                }
            } else {
                Intent intent = new Intent(SplashScreenActivity.this, DetailsActivity.class);
                intent.putExtra("id", contentId);
                intent.putExtra("vType", contentType);
                intent.putExtra("from", "splash");
                startActivity(intent, ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
                finish();
            }
        } else {
            Intent intent;
            if(appPrefs.getBoolean("LOGGED")) {
                if(appPrefs.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                    if(SubscriptionUtils.isSubscriptionActive(SplashScreenActivity.this)) {
                        if(SubscriptionUtils.isSubscriptionValid(SplashScreenActivity.this)) {
                            intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        } else {
                            intent = new Intent(SplashScreenActivity.this, SubscriptionActivity.class);
                        }
                    } else {
                        intent = new Intent(SplashScreenActivity.this, SubscriptionActivity.class);
                    }
                } else {
                    intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                }
            } else {
                if(appPrefs.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                    intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                } else {
                    intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }

    /**
     * Read-and-clear flag: the first call ever for this activity's preference file returns true
     * and stores false under "firstTimee", and every later call returns false. It needs
     * preferences and preferencesEditor, which onStart assigns, so calling it earlier dereferences
     * null.
     */
    public boolean isFirstTime()
    {
        if (preferences.getBoolean("firstTimee", true))
        {
            preferencesEditor.putBoolean("firstTimee", false);
            preferencesEditor.commit();
            preferencesEditor.apply();
            return true;
        }else
            return false;
    }

    /**
     * Same read-and-clear pattern under its own key, so it fires once independently of
     * isFirstTime; onStart uses it to wipe Hawk storage.
     */
    public boolean isFirstTimeInThisVersion()
    {
        if (preferences.getBoolean("firstTimeinthisversion", true))
        {
            preferencesEditor.putBoolean("firstTimeinthisversion", false);
            preferencesEditor.commit();
            preferencesEditor.apply();
            return true;
        }else
            return false;
    }

    /**
     * A third independent one-time flag; each new key added this way gives a separate step that
     * runs exactly once per install.
     */
    public boolean isFirstTimeInThisVersionTwo()
    {
        if (preferences.getBoolean("firstTimeinthisversion2", true))
        {
            preferencesEditor.putBoolean("firstTimeinthisversion2", false);
            preferencesEditor.commit();
            preferencesEditor.apply();
            return true;
        }else
            return false;
    }

    /**
     * Obtained with getPreferences, so the file is private to this activity; both fields are
     * assigned in onStart, not in onCreate.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Link data takes precedence: when the intent carries a URI, the extras are not read at
        // all.
        Uri intentData = getIntent().getData();

        if(intentData == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                contentId = extras.getString("id");
                contentType = extras.getString("vType");
            }
        } else {
            String id;
            // Example: path "/share/movie/123.html" gives id "123" and type "movie";
            // "/share/series/45.html" gives "45" and "tvseries". A path containing neither prefix
            // keeps its whole text minus ".html" as the id, with type "tvseries".
            if(intentData.getPath().contains("/share/movie/")) {
                id = intentData.getPath().replace("/share/movie/", "");
                id = id.replace(".html", "");
                contentType = "movie";
            } else {
                id = intentData.getPath().replace("/share/series/", "");
                id = id.replace(".html", "");
                contentType = "tvseries";
            }
            contentId = id;
        }

        // Must exist before tryServerUrls runs, since probe and configuration callbacks write
        // SERVER_URL and the config keys through it.
        appPrefs = new PrefsHelper(getApplicationContext());

        // inflate a layout
        setContentView(R.layout.splashscreen_activity);

        serverLogView = findViewById(R.id.serverlog);
        progressBar = findViewById(R.id.progress_bar);
        tryAgainButton = findViewById(R.id.tryagain);
        tryAgainButton.setOnClickListener(view -> this.onRetryClick(view));

        // On S and above, the probe waits for the notification permission check; below S it starts
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkNotificationPermission()) {
                tryServerUrls();
            }
        } else {
            tryServerUrls();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forces the layout direction of the "fa" locale onto the current resources each time the
        // activity starts, so views lay out right to left.
        android.content.res.Configuration configuration = getResources().getConfiguration();
        Locale myLocale = new Locale("fa");
        configuration.setLayoutDirection(myLocale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        // A fresh editor is taken on every start; the three isFirstTime methods write through it.
        preferences = getPreferences(Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // On the very first launch, both the "login_status" preference file and the LOGGED flag
        // are set to logged out, and "status" in that file is set to true.
        if (isFirstTime()) {
            SharedPreferences preferences = getSharedPreferences("login_status",
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("login_status", false);
            editor.putBoolean("status", true);
            editor.apply();
            editor.commit();

            appPrefs.putBoolean("LOGGED", false);
        }

        // Deletes everything stored in Hawk exactly once per install; the Hawk.put calls below and
        // in fetchConfiguration run after it, so they are not wiped.
        if (isFirstTimeInThisVersion()) {
            Hawk.deleteAll();
        }

        // Runs on every start, so DOWN_UPDATE is always "false" when the splash begins.
        Hawk.put("DOWN_UPDATE", "false");

        // Seeds the display defaults once: size 20, white text colour, transparent background,
        // colour codes 1 and 0, and two flags false. Later changes by the user are not
        // overwritten.
        if (isFirstTimeInThisVersionTwo()) {
            appPrefs.putInt("TXT_SIZE", 20);
            appPrefs.putInt("TXT_COLOR", Color.WHITE);
            appPrefs.putInt("BG_COLOR", Color.TRANSPARENT);
            appPrefs.putInt("txt_COLOR_CODE", 1);
            appPrefs.putInt("BG_COLOR_CODE", 0);
            appPrefs.putBoolean("SECRET_PROFILE", false);
            appPrefs.putBoolean("IS_SHOWED", false);
        }
    }

    /**
     * Compares the server's version code with the installed one; latestVersionCode actually holds
     * the installed code, and latest holds the server's. Example: server "42" against installed 41
     * returns true, and "41" against 41 returns false. If the package lookup fails, the installed
     * code counts as 1. newVersionCode must be a decimal integer string, otherwise parseInt throws
     * NumberFormatException.
     */
    private boolean isUpdateAvailable(String newVersionCode) {

        int latestVersionCode = 0;

        try {
            PackageInfo pInfo = MyAppClass.getContext().getPackageManager().getPackageInfo(
                    getPackageName(), 0);

            latestVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            latestVersionCode = 1;
        }

        int latest = Integer.parseInt(newVersionCode);

        return latest>latestVersionCode;
    }

    // click handlers

    private void onContinueClick(View view) {
        // Used by the logout dialog's continue button; it runs after clearLoginData, so LOGGED is
        // false and routing takes the logged-out branches.
        navigateAfterCheck();
    }

    /**
     * Leaves the splash for LoginActivity directly, skipping all subscription checks.
     */
    private void onLoginClick(View view) {
        Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void onUpdateClick(ApkUpdateInfo apkUpdateInfo, View view) {
        // Hands the apk URL to whatever handles ACTION_VIEW and closes the splash, so the app does
        // not continue to its main screens.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUpdateInfo.getApkUrl())));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Resumes startup after the update dialog is skipped. A stored user id triggers the
     * subscription check; an empty or missing id routes with navigateAfterCheck when
     * serverConnected is 1 and with navigateAfterFallbackCheck otherwise.
     */
    private void onContinueDialogClick(Dialog updateDialog, View view) {
        updateDialog.dismiss();
        String userId;
        if(serverConnected == 1) {
            userId = appPrefs.getString("USER_COLUMN_USER_ID");
            if(userId == null || userId.equals("")) {
                navigateAfterCheck();
            } else {
                checkSubscriptionStatus(userId);
            }
        } else {
            userId = appPrefs.getString("USER_COLUMN_USER_ID");
            if(userId == null || userId.equals("")) {
                navigateAfterFallbackCheck();
            } else {
                checkSubscriptionStatus(userId);
            }
        }
    }

    private void onRetryClick(View view) {
        tryServerUrls();
    }

    public void showUpdateDialog(ApkUpdateInfo apkUpdateInfo) {

        // initialize a dialog
        final Dialog updateDialog = new Dialog(this, R.style.PauseDialogdark);

        //set content
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setCancelable(true);
        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Window window = updateDialog.getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();

        // Sets the layout on the activity's own window, not the dialog's; the dialog window is
        // only given bottom gravity.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        updateDialog.setContentView(R.layout.dialog_update);

        changeLogsView = updateDialog.findViewById(R.id.change_logs);

        laterButton = updateDialog.findViewById(R.id.goinapp);

        updateButton = updateDialog.findViewById(R.id.updateapp);

        // The change log text and version name come straight from the ApkUpdateInfo of the
        // configuration reply.
        changeLogsView.setText(apkUpdateInfo.getWhatsNew());

        TextView versionNameView = updateDialog.findViewById(R.id.dfjhg);
        updateButton.setOnClickListener((view)-> this.onUpdateClick(apkUpdateInfo, view));
        Hawk.put("UPDATE_LINK", apkUpdateInfo.getApkUrl());
        versionNameView.setText(apkUpdateInfo.getVersionName());

        // A non-skippable update hides the later button, leaving only the update button or
        // dismissing the dialog.
        if(!apkUpdateInfo.isSkipable()) laterButton.setVisibility(View.GONE);

        // The later button closes the dialog and continues startup as if no update had been
        // offered.
        laterButton.setOnClickListener((view)-> this.onContinueDialogClick(updateDialog, view));
        updateDialog.show();
    }

    /**
     * Shown after the server reply marks the stored login as rejected; its two buttons route
     * either with the login already cleared or straight to LoginActivity.
     */
    private void showLogoutDialog() {
        // initialize a dialog
        final Dialog logoutDialog = new Dialog(this, R.style.PauseDialogdark);

        //set content
        logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logoutDialog.setCancelable(true);
        logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Window window = logoutDialog.getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();

        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        logoutDialog.setContentView(R.layout.dialog_log_out);

        Button continueButton = logoutDialog.findViewById(R.id.goinapp);
        Button loginButton = logoutDialog.findViewById(R.id.login);

        // Continue routes through navigateAfterCheck even when no server is connected.
        continueButton.setOnClickListener((view)-> this.onContinueClick(view));
        loginButton.setOnClickListener((view)-> this.onLoginClick(view));

        logoutDialog.show();
    }

    /**
     * Called before a fresh status is written, so fields the new reply leaves null are not kept
     * from an older subscription.
     */
    public void clearSubscriptionData() {
        appPrefs.remove("SUBS_COLUMN_STATUS");
        appPrefs.remove("SUBS_COLUMN_PACKAGE_TITLE");
        appPrefs.remove("SUBS_COLUMN_EXPIRE_DATE");
        appPrefs.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        appPrefs.remove("SUBS_COLUMN_EXPIRE_TIME_INT");
    }

    /**
     * Removes the user fields and all subscription fields, then marks the user logged out both in
     * PrefsHelper (LOGGED) and in the "login_status" preference file that onStart also writes.
     */
    public void clearLoginData() {
        appPrefs.remove("USER_COLUMN_NAME");
        appPrefs.remove("USER_COLUMN_EMAIL");
        appPrefs.remove("USER_COLUMN_STATUS");
        appPrefs.remove("USER_COLUMN_PROFILE_IMAGE_URL");
        appPrefs.remove("USER_COLUMN_USER_ID");

        appPrefs.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        appPrefs.remove("SUBS_COLUMN_EXPIRE_TIME_INT");
        appPrefs.remove("SUBS_COLUMN_STATUS");
        appPrefs.remove("SUBS_COLUMN_PACKAGE_TITLE");
        appPrefs.remove("SUBS_COLUMN_EXPIRE_DATE");

        appPrefs.putBoolean("LOGGED", false);

        SharedPreferences preferences = getSharedPreferences("login_status",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("login_status", false);
        editor.apply();
        editor.commit();
    }

    // Fetch Subscription Status
    private void checkSubscriptionStatus(String userId) {
        try {
            PackageInfo pInfo = MyAppClass.getContext().getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            appVersionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // ANDROID_ID is sent so that the server can compare devices; the reply's user_valid_id is
        // what the logout decision reads.
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        SubscriptionApi subscriptionApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);

        Call call = subscriptionApi.getActiveStatusappNew("YOUR_API_KEY", userId, appVersionName, android_id);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only a 200 reply moves on; any other code or a failure shows the connection error
                // and the retry button. The progress bar reaches 100 before routing.
                if (response.code()==200) {
                    progressBar.setProgress(100);
                    ActiveStatusNew activeStatus = (ActiveStatusNew)response.body();
                    clearSubscriptionData();
                    appPrefs.putString("SUBS_COLUMN_STATUS", activeStatus.getStatus());
                    appPrefs.putString("SUBS_COLUMN_PACKAGE_TITLE", activeStatus.getPackageTitle());
                    appPrefs.putString("SUBS_COLUMN_EXPIRE_DATE", activeStatus.getExpireDate());
                    appPrefs.putString("SUBS_COLUMN_EXPIRE_TIME_ST", activeStatus.getexpire_Time());
                    // Keeps only the first nine characters of the expire time as an int:
                    // "1712345678" becomes 171234567. A value shorter than nine characters throws
                    // StringIndexOutOfBoundsException, and a non-digit among the first nine throws
                    // NumberFormatException.
                    appPrefs.putInt("SUBS_COLUMN_EXPIRE_TIME_INT", Integer.parseInt(activeStatus.getexpire_Time().substring(0,9)));

                    // Logs the user out only when LOGIN_CHECK is "1" and user_valid_id is neither
                    // "" nor "1". Example: LOGIN_CHECK "1" with id "0" logs out, id "1" routes
                    // normally, and LOGIN_CHECK "0" always routes. LOGIN_CHECK comes from the
                    // configuration and must be non-null here.
                    if(!(appPrefs.getString("LOGIN_CHECK").equals("1") && !((ActiveStatusNew) response.body()).getuser_valid_id().equals("") && !((ActiveStatusNew) response.body()).getuser_valid_id().equals("1"))) {
                        navigateAfterCheck();
                    } else {
                        clearLoginData();
                        showLogoutDialog();
                    }
                } else {
                    serverLogView.setText("خطا در اتصال به سرور");
                    tryAgainButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                serverLogView.setText("خطا در اتصال به سرور");
                tryAgainButton.setVisibility(View.VISIBLE);
            }
        });
    }

    // retrieve config data
    public void fetchConfiguration() {
        ConfigurationApi configurationApi = RetrofitClient.getRetrofitInstance().create(ConfigurationApi.class);
        Call call = configurationApi.getConfigurationData("YOUR_API_KEY");

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code()==200) {
                    Configuration configuration = (Configuration)response.body();
                    if (configuration != null) {
                        // Progress moves to 60 here only after a usable body arrives; the probe
                        // has already set 40 when this request was enqueued.
                        progressBar.setProgress(60);
                        Hawk.put("COUNTRY_LIST", configuration.getCountry());
                        Hawk.put("GENRE_LIST", configuration.getGenre());
                        // Replaces the shared static category list held in MediaHelperConstants
                        // for the whole process.
                        MediaHelperConstants.entries = configuration.getTvCategory();
                        appPrefs.putBoolean("CONFIG_COLUMN_MANDATORY_LOGIN", configuration.getAppConfig().getMandatoryLogin());
                        appPrefs.putBoolean("PAYMENT_CONFIG_RAZORPAY_ENABLE", configuration.getPaymentConfig().getRazorpayEnable());
                        appPrefs.putString("PAYMENT_CONFIG_RAZOR_PAY_KEY_ID", configuration.getPaymentConfig().getRazorpayKeyId());
                        appPrefs.putBoolean("PAYMENT_CONFIG_OFFLINE_PAYMENT_ENABLED", configuration.getPaymentConfig().isOfflinePaymentEnable());
                        // Several keys here are filled from configuration getters with unrelated
                        // names. The stored meaning is fixed by the key written, not the getter,
                        // so renaming a key changes what any reader of that key receives.
                        appPrefs.putString("INTRO_VIDEO", configuration.getPaymentConfig().getPaypalClientId());
                        appPrefs.putString("PAYMENT_CONFIG_CURRENCY_SYMBOL", configuration.getPaymentConfig().getCurrencySymbol());

                        // LOGIN_CHECK is read back by checkSubscriptionStatus to decide whether to
                        // log the user out.
                        appPrefs.putString("LOGIN_CHECK", configuration.getPaymentConfig().getRazorpayExchangeRate());
                        appPrefs.putString("IS_APP_FREE", configuration.getPaymentConfig().getRazorpayKeySecret());
                        appPrefs.putString("IS_DOWNLOAD_FREE", configuration.getPaymentConfig().getPaypalEmail());

                        appPrefs.putString("SUB_LINK", configuration.getPaymentConfig().getOfflinePaymentTitle());
                        // VERSION_CODE keeps the server's version string; the update decision
                        // below parses the same value again.
                        appPrefs.putString("VERSION_CODE", configuration.getApkUpdateInfo().getVersionCode());
                        appPrefs.putString("LOGIN_OPEN", configuration.getPaymentConfig().getOfflinePaymentInstruction());
                        appPrefs.putString("LOGIN_LIMIT", configuration.getAppConfig().getlogin_limit());
                        Hawk.put("SUPPORT_LINK", configuration.getAppConfig().getsupport_link());
                        Hawk.put("SUPPORT_TYPE", configuration.getAppConfig().getsupport_type());
                        Hawk.put("TERMS", configuration.getAppConfig().getshop_site_url());
                        Hawk.put("COPYRIGHT", configuration.getAppConfig().getadm_download_link());
                        Hawk.put("CONTACT_US", configuration.getAppConfig().getvlc_download_link());
                        Hawk.put("LANDING_PAGE", configuration.getAppConfig().getmx_download_link());
                        // These flags are stored as their String.valueOf text, so a reader
                        // compares strings such as "true" rather than booleans.
                        Hawk.put("SHARE_VISIBLE", String.valueOf(configuration.getAppConfig().getGenreVisible()));
                        Hawk.put("COUNTRY_VISIBLE", String.valueOf(configuration.getAppConfig().getCountryVisible()));
                        Hawk.put("LIVETV_VISIBLE", String.valueOf(configuration.getAppConfig().getProgramGuideEnable()));
                        Hawk.put("EXTERNAL_PLAYER", String.valueOf(configuration.getAppConfig().getvideo_not_played()));
                        Hawk.put("COUNTING_VISIBLE", String.valueOf(configuration.getAppConfig().getwebsite_url()));
                        Hawk.put("INTERNAL_DOWNLOAD", String.valueOf(configuration.getAppConfig().gettrailer_not_played()));
                        Hawk.put("EXTERNAL_DOWNLOAD", String.valueOf(configuration.getAppConfig().getdownloads_link()));
                        Hawk.put("GIFT_ENABLE", String.valueOf(configuration.getAppConfig().getgift_enable()));

                        // the server sends the expected package name; any other package is treated as a tampered build
                        if(!getPackageName().equals(configuration.getAppConfig().getfree_sub_edu_link())) {
                            new AlertDialog.Builder(SplashScreenActivity.this)
                                    .setMessage("به نظر میرسه برنامه شما دستکاری شده. امکان ورود به برنامه برای شما وجود ندارد. لطفا برنامه رو از منبع اصلی دانلود کنید.")
                                    .setPositiveButton("متوجه شدم", (di, i) -> onDialogDismiss(di, i))
                                    .create()
                                    .show();
                        } else {
                            // Skips the dialog when the activity is already finishing, since a
                            // dialog cannot be shown on a closing window; routing continues
                            // instead.
                            if (isUpdateAvailable(configuration.getApkUpdateInfo().getVersionCode()) && !isFinishing()) {
                                showUpdateDialog(configuration.getApkUpdateInfo());
                            } else {
                                // serverConnected is set to 1 right after this request is
                                // enqueued, and Retrofit delivers this callback later on the main
                                // thread, so in the normal flow the connected branch is taken.
                                if(serverConnected == 1) {
                                    String userId = appPrefs.getString("USER_COLUMN_USER_ID");
                                    if(userId == null || userId.equals("")) {
                                        navigateAfterCheck();
                                    } else {
                                        checkSubscriptionStatus(userId);
                                    }
                                } else {
                                    // With no connected server, the subscription check is skipped
                                    // even for a logged-in user, and routing uses whatever
                                    // subscription state is already stored.
                                    navigateAfterFallbackCheck();
                                }
                            }
                        }
                    } else {
                        serverLogView.setText("خطا در اتصال به سرور");
                        tryAgainButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    serverLogView.setText("خطا در اتصال به سرور");
                    tryAgainButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                serverLogView.setText("خطا در اتصال به سرور");
                tryAgainButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * finishAffinity closes every activity in this task; the app cannot be entered after the
     * package-name alert.
     */
    private void onDialogDismiss(DialogInterface dialog, int id) {
        finishAffinity();
        finish();
    }

    // connect to server
    public void tryServerUrls() {
        // Hidden while probes run. It reappears through the failure paths below or the
        // configuration and subscription callbacks. Each round starts with no server found and
        // no failures counted.
        tryAgainButton.setVisibility(View.GONE);
        serverFound = false;
        failedServerCount = 0;
        serverIndex = 0;
        // Sends one request per base URL in one pass without waiting, so replies can arrive in any
        // order; each request gets its own new RequestQueue.
        for(serverIndex=0; serverIndex<ServerUrls.baseUrls.size(); serverIndex++) {
            // A per-iteration copy is captured by the callbacks; the static serverIndex has
            // already moved on by the time any reply arrives.
            int index = serverIndex;
            // The base URL is joined directly to the path, so each entry in ServerUrls.baseUrls
            // must end with "/".
            String url  = ServerUrls.baseUrls.get(index) + "rest-api/v130/test?API-KEY=YOUR_API_KEY";

            StringRequest jsonReq = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener(){

                @Override
                public void onResponse(Object response) {
                    parseResponse((String) response);
                }

                public void parseResponse(String response) {
                    Log.d("RESPONSE_SERVER",response);
                    try {
                        JSONObject reply = new JSONObject(response);
                        String status = reply.getString("status");
                        // Only "success" and "false" are handled; any other status is neither
                        // accepted nor counted as a failure.
                        if(status.equals("success")) {
                            // Later successes of this round are ignored, so configuration is fetched
                            // once and SERVER_URL keeps the first server that replied.
                            if(!serverFound) {
                                serverFound = true;
                                // SERVER_URL is stored before fetchConfiguration runs, so the
                                // configuration request can use the server that just answered.
                                appPrefs.putString("SERVER_URL", ServerUrls.baseUrls.get(index));
                                serverLogView.setText("متصل به سرور");
                                progressBar.setProgress(20);
                                fetchConfiguration();
                                progressBar.setProgress(40);
                                serverConnected = 1;
                            }
                        } else if(status.equals("false")) {
                            failedServerCount++;
                            // Example with three URLs: two Volley errors plus one "false" bring
                            // the count to 3 and show the retry button; two errors plus one
                            // success stop at 2 and show nothing, because the success path already
                            // took over.
                            if(failedServerCount>=ServerUrls.baseUrls.size()) {
                                serverIndex = 0;
                                serverLogView.setText("خطا در اتصال به سرور");
                                tryAgainButton.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        serverIndex = 0;
                        serverLogView.setText("خطا در اتصال به سرور");
                        tryAgainButton.setVisibility(View.VISIBLE);
                    }
                }
            }, new com.android.volley.Response.ErrorListener(){

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("ERROR_SERVER",error.toString());
                    // Timeouts and HTTP errors count toward the same total as "false" replies, so
                    // the error appears only when every server has failed in one way or the other.
                    failedServerCount++;
                    if(failedServerCount>=ServerUrls.baseUrls.size()) {
                        serverIndex = 0;
                        serverLogView.setText("خطا در اتصال به سرور");
                        tryAgainButton.setVisibility(View.VISIBLE);
                    }
                }
            });
            RequestQueue requestQueue;
            // On KitKat and below, requests go through a HurlStack built on TlsSocketFactory; if
            // that factory cannot be created, a default HurlStack is used instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                HurlStack stack;
                try {
                    stack = new HurlStack(null, new TlsSocketFactory());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    stack = new HurlStack();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    stack = new HurlStack();
                }
                requestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
            } else {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }

            // 5000 ms initial timeout and one retry; under Volley's DefaultRetryPolicy a
            // multiplier of 1.0 doubles the timeout to 10000 ms for the retry, so a silent server
            // takes about 15 seconds to count as failed.
            jsonReq.setRetryPolicy(new DefaultRetryPolicy(5000,
                    1, 1.0f));
            // Caching is disabled so that a retry round really contacts each server instead of
            // reusing an earlier reply.
            jsonReq.setShouldCache(false);
            requestQueue.add(jsonReq);
        }
    }
}

/*
 * Signs a user in through a chain of asynchronous calls, each started from the previous call's
 * success callback: checkEmail, then checkDeviceLogin, then either submitLogin or a jump to
 * ActiveDeviceActivity, then loadSubscription and the splash screen. One progress dialog is shown
 * at the start of the chain. It is dismissed either by showReply on any failure or just before
 * leaving the screen. The credentials, and after a full login the user and subscription fields,
 * are written to PrefsHelper. The password reset is a separate single request that reuses the same
 * dialog and reply path.
 */
package org.fendanor.media;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.EmailCheckApi;
import org.fendanor.media.network.apis.LoginApi;
import org.fendanor.media.network.apis.PassResetApi;
import org.fendanor.media.network.apis.SubscriptionApi;
import org.fendanor.media.network.model.ActiveStatusNew;
import org.fendanor.media.network.model.PasswordReset;
import org.fendanor.media.network.model.User;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.NavigationUtils;
import org.fendanor.media.utils.PrefsHelper;

/**
 * Sign in: email check, login check (device limit → ActiveDeviceActivity), full login, then the
 * subscription status and the splash, as ActiveDeviceActivity does; "forgot password" sends a reset.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Sent with every request as the login mode and also saved as MODE_LOGIN.
     */
    private static final String MODE = "email";
    private EditText emailInput, passwordInput;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationUtils.applyLocaleDirection(this);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_login);
        emailInput = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        // Not cancelable, so the dialog stays up through the whole chain; only showReply or
        // leaving the screen dismisses it.
        progressDialog.setCancelable(false);
        findViewById(R.id.signin).setOnClickListener(v -> {
            // Only the email is trimmed, so any spaces in the password are sent as typed.
            String email = emailInput.getText().toString().trim(), pass = passwordInput.getText().toString();
            if (email.isEmpty() || pass.isEmpty()) {
                new MessageDialog(this).show(getString(R.string.fill_email_password));
            } else {
                checkEmail(email, pass);
            }
        });
        findViewById(R.id.reset_pass).setOnClickListener(v -> resetPassword(emailInput.getText().toString().trim()));
    }

    private void checkEmail(String email, String pass) {
        // The dialog shown here is not dismissed between the chained calls.
        progressDialog.show();
        RetrofitClient.getRetrofitInstance().create(EmailCheckApi.class).postEmailCheckStatus("YOUR_API_KEY", email, MODE)
                .enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // The check passes only when the status equals "success", ignoring case. Otherwise
                // the server's data text is shown, or the generic error when there is no body,
                // since Retrofit leaves the body null for non-2xx replies.
                if (response.code() == 200 && response.body() != null && response.body().getStatus().equalsIgnoreCase("success")) {
                    checkDeviceLogin(email, pass);
                } else {
                    showReply(response.body() != null ? response.body().getData() : getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                showReply(getString(R.string.error_toast));
            }
        });
    }

    private void checkDeviceLogin(String email, String pass) {
        RetrofitClient.getRetrofitInstance().create(LoginApi.class).postLoginCheck("YOUR_API_KEY", email, pass, MODE)
                .enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (response.code() != 200 || user == null) {
                    showReply(getString(R.string.error_toast));
                } else if (!user.getStatus().equalsIgnoreCase("success")) {
                    showReply(user.getData());
                } else {
                    // The credentials are stored before the branch, so they are already saved on
                    // both the full-login path and the device-limit path.
                    PrefsHelper sp = new PrefsHelper(MyAppClass.getContext());
                    sp.putString("EMAIL_LOGIN", email);
                    sp.putString("PASS_LOGIN", pass);
                    sp.putString("MODE_LOGIN", MODE);
                    // Any data value other than "user_device_is_ok" sends the user to
                    // ActiveDeviceActivity with the user id. The flags clear the task, so pressing
                    // back cannot return to this screen.
                    if (user.getData().equals("user_device_is_ok")) {
                        submitLogin(email, pass);
                    } else {
                        progressDialog.dismiss();
                        Intent intent = new Intent(LoginActivity.this, ActiveDeviceActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("from", "login");
                        intent.putExtra("user_id", user.getUserId());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                showReply(getString(R.string.error_toast));
            }
        });
    }

    private void submitLogin(String email, String pass) {
        // The device is identified by ANDROID_ID, and its readable name is the manufacturer and
        // model joined by a space.
        String deviceCode = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        RetrofitClient.getRetrofitInstance().create(LoginApi.class)
                .postLoginStatus("YOUR_API_KEY", email, pass, deviceCode, "plus", "android", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL, MODE)
                .enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (response.code() != 200 || user == null) {
                    showReply(getString(R.string.error_toast));
                } else if (!user.getStatus().equalsIgnoreCase("success")) {
                    showReply(user.getData());
                } else {
                    PrefsHelper sp = new PrefsHelper(getApplicationContext());
                    sp.putString("USER_COLUMN_NAME", user.getName());
                    sp.putString("USER_COLUMN_EMAIL", user.getEmail());
                    sp.putString("USER_COLUMN_STATUS", user.getStatus());
                    sp.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
                    sp.putString("USER_COLUMN_USER_ID", user.getUserId());
                    sp.putString("USER_TOKEN", user.gettoken());
                    // The login is marked in two places: the LOGGED flag in PrefsHelper and the
                    // login_status flag in its own preferences file.
                    sp.putBoolean("LOGGED", true);
                    SharedPreferences.Editor editor = getSharedPreferences("login_status", MODE_PRIVATE).edit();
                    editor.putBoolean("login_status", true);
                    editor.apply();
                    loadSubscription(user.getUserId());
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                showReply(getString(R.string.error_toast));
            }
        });
    }

    private void loadSubscription(String userId) {
        RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class).getActiveStatus("YOUR_API_KEY", userId)
                .enqueue(new Callback<ActiveStatusNew>() {
            @Override
            public void onResponse(Call<ActiveStatusNew> call, Response<ActiveStatusNew> response) {
                // The subscription fields are written only on a 200 reply with a body; any other
                // reply still goes on to the splash screen without them.
                if (response.code() == 200 && response.body() != null) {
                    ActiveStatusNew activeStatus = response.body();
                    PrefsHelper sp = new PrefsHelper(getApplicationContext());
                    sp.putString("SUBS_COLUMN_STATUS", activeStatus.getStatus());
                    sp.putString("SUBS_COLUMN_PACKAGE_TITLE", activeStatus.getPackageTitle());
                    sp.putString("SUBS_COLUMN_EXPIRE_DATE", activeStatus.getExpireDate());
                    sp.putString("SUBS_COLUMN_EXPIRE_TIME_ST", activeStatus.getexpire_Time());
                    // Only the first nine characters of the expire time are parsed. For example,
                    // "1234567890" becomes 123456789.
                    sp.putInt("SUBS_COLUMN_EXPIRE_TIME_INT", Integer.parseInt(activeStatus.getexpire_Time().substring(0, 9)));
                }
                progressDialog.dismiss();
                startActivity(new Intent(LoginActivity.this, SplashScreenActivity.class));
                // finishAffinity also closes the activities below this one in the task, so
                // pressing back from the splash screen does not return to the login screen.
                finishAffinity();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            @Override
            public void onFailure(Call<ActiveStatusNew> call, Throwable t) {
                // A network failure here keeps the user on this screen even though the login data
                // is already saved.
                showReply(getString(R.string.error_toast));
            }
        });
    }

    private void resetPassword(String email) {
        // An empty email gets the same fill-in message, and no request is sent.
        if (email.isEmpty()) {
            new MessageDialog(this).show(getString(R.string.fill_email_password));
            return;
        }
        progressDialog.show();
        RetrofitClient.getRetrofitInstance().create(PassResetApi.class).resetPassword("YOUR_API_KEY", email, MODE)
                .enqueue(new Callback<PasswordReset>() {
            @Override
            public void onResponse(Call<PasswordReset> call, Response<PasswordReset> response) {
                // The server's message is shown whatever the reset status is; the generic error is
                // shown only when there is no body.
                showReply(response.body() != null ? response.body().getMessage() : getString(R.string.error_toast));
            }

            @Override
            public void onFailure(Call<PasswordReset> call, Throwable t) {
                showReply(getString(R.string.error_toast));
            }
        });
    }

    /**
     * The common exit for every outcome that stays on this screen: it dismisses the dialog, then
     * shows the message.
     */
    private void showReply(String message) {
        progressDialog.dismiss();
        new MessageDialog(this).show(message);
    }
}

/*
 * Shows and edits the signed-in user's profile. onCreate reads the stored user id, wires the
 * buttons and calls loadProfile, which fetches the user from the server, rewrites the stored user
 * fields through PrefsHelper and fills the form and avatar. Saving sends the form fields as a
 * multipart request, plus any image chosen through pickImage and onActivityResult, then reloads
 * the profile and restarts the app from the splash screen. Password change and account
 * deactivation each run in their own dialog, which checks its input before calling its API; a
 * successful deactivation calls logout, which clears the stored session and notifies the server
 * before a fresh task starts. Every network call is an asynchronous Retrofit enqueue whose
 * callback updates this activity's views.
 */
package org.fendanor.media;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.DeactivateAccountApi;
import org.fendanor.media.network.apis.HomeContentApi;
import org.fendanor.media.network.apis.ProfileApi;
import org.fendanor.media.network.apis.SetPasswordApi;
import org.fendanor.media.network.apis.UserDataApi;
import org.fendanor.media.network.model.ResponseStatus;
import org.fendanor.media.network.model.User;
import org.fendanor.media.utils.FileUtils;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.NavigationUtils;
import org.fendanor.media.utils.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Single screen holding the form state, the chosen image and the user id shared by the request
 * methods below.
 */
public class ProfileActivity extends AppCompatActivity {


    /**
     * Filled by loadProfile from the server reply and read back by the save button handler in
     * onCreate.
     */
    private TextInputEditText nameInput, emailInput, phoneInput;
    private Button saveButton;
    private Button deactivateButton;
    private Button setPasswordButton;
    private Button activeDevicesButton;
    private ProgressDialog progressDialog;
    private ImageView userImage;
    private ImageView profilePicEditButton;
    private static final String TAG = ProfileActivity.class.getSimpleName();
    /**
     * Set by onActivityResult when the gallery picker returns; while it is null, updateProfile
     * sends no photo part.
     */
    private Uri selectedImageUri;
    private String defaultText = "";
    /**
     * Full-screen loading overlay, shown by loadProfile and by the save handler, and hidden by
     * their callbacks on any reply or failure.
     */
    private RelativeLayout loadingLayout;
    /**
     * Read once in onCreate from the stored user id and sent with the profile, password, update
     * and deactivation calls.
     */
    private String userId;

    /**
     * Sends the password and reason to the deactivation API. On HTTP 200 with status "success"
     * (matched ignoring case) it logs out, shows the server message and starts LoginActivity when
     * CONFIG_COLUMN_MANDATORY_LOGIN is set, or MainActivity otherwise. Any other outcome shows an
     * error and dismisses the dialog, so the user must open it again to retry.
     */
    private void deactivateAccount(String pass, String reason, AlertDialog deactivateDialog, ProgressBar progressBar) {
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        DeactivateAccountApi api = retrofit.create(DeactivateAccountApi.class);
        api.deactivateAccount(userId, pass, reason, "YOUR_API_KEY").enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only status 200 is read as a ResponseStatus body; every other code falls through
                // to the generic error.
                if (response.code() == 200) {
                    ResponseStatus responseStatus = (ResponseStatus) response.body();
                    if (responseStatus.getStatus().equalsIgnoreCase("success")) {
                        // The stored session is cleared before the next screen is started.
                        logout();
                        MessageDialog dialog = new MessageDialog(ProfileActivity.this);
                        dialog.showSuccess(responseStatus.getData());
                        Intent intent;
                        PrefsHelper helper = new PrefsHelper(getApplicationContext());
                        if (helper.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                            intent = new Intent(ProfileActivity.this, LoginActivity.class);
                        } else {
                            intent = new Intent(ProfileActivity.this, MainActivity.class);
                        }
                        // NEW_TASK with CLEAR_TASK drops the current back stack, so Back from the
                        // new screen cannot return to this profile.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        deactivateDialog.dismiss();
                        // finishAffinity also finishes the activities below this one that share
                        // its affinity.
                        ProfileActivity.this.finishAffinity();
                        ProfileActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        // Returning here skips the dismiss at the end, since the dialog was
                        // already dismissed just above.
                        return;
                    } else {
                        MessageDialog dialog = new MessageDialog(ProfileActivity.this);
                        dialog.showError(responseStatus.getData());
                    }
                } else {
                    MessageDialog dialog = new MessageDialog(ProfileActivity.this);
                    dialog.showError("مشکلی پیش آمد");
                }
                // Reached for a non-success status or a non-200 code; the dialog closes after the
                // error message is shown.
                deactivateDialog.dismiss();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                MessageDialog dialog = new MessageDialog(ProfileActivity.this);
                dialog.showError("مشکلی پیش آمد");
                deactivateDialog.dismiss();
            }
        });
    }

    /**
     * Shows the overlay, fetches the user by userId, and on HTTP 200 with a non-null body rewrites
     * the stored user fields, loads the avatar and fills the three inputs. The password button is
     * made visible only on this success path.
     */
    private void loadProfile() {
        loadingLayout.setVisibility(View.VISIBLE);
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        UserDataApi api = retrofit.create(UserDataApi.class);
        api.getUserData("YOUR_API_KEY", userId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Hidden on every reply, including error codes, so a failed load leaves the form
                // as it was instead of blocked.
                loadingLayout.setVisibility(View.GONE);
                if (response.code() == 200 && response.body() != null) {
                    User user = (User) response.body();
                    PrefsHelper helper = new PrefsHelper(getApplicationContext());
                    // Six keys are removed but only five are written back, so
                    // SUBS_COLUMN_EXPIRE_TIME_ST is absent after every successful load.
                    helper.remove("USER_COLUMN_NAME");
                    helper.remove("USER_COLUMN_EMAIL");
                    helper.remove("USER_COLUMN_STATUS");
                    helper.remove("USER_COLUMN_PROFILE_IMAGE_URL");
                    helper.remove("USER_COLUMN_USER_ID");
                    helper.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
                    helper.putString("USER_COLUMN_NAME", user.getName());
                    helper.putString("USER_COLUMN_EMAIL", user.getEmail());
                    helper.putString("USER_COLUMN_STATUS", user.getStatus());
                    helper.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
                    helper.putString("USER_COLUMN_USER_ID", user.getUserId());
                    // After a save this activity may be gone before the reply comes; only the
                    // stored fields above are refreshed then.
                    if (isDestroyed()) return;
                    // Disk and memory caches are both skipped, so each load fetches the image
                    // again and a photo replaced under the same URL shows up.
                    Glide.with(ProfileActivity.this).load(user.getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.ic_account_circle_black)
                            .error(R.drawable.ic_account_circle_black).into(userImage);

                    nameInput.setText(user.getName());
                    emailInput.setText(user.getEmail());
                    phoneInput.setText(user.getPhone());
                    setPasswordButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On a network failure the overlay goes away and the form keeps whatever it
                // already held.
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the gallery picker for images; request code 1 is the value onActivityResult checks
     * before taking the result.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    /**
     * Builds the deactivation dialog and shows it before looking up its views. Confirm checks the
     * password first, then the reason, and reports only the first empty one; when both are filled
     * it passes the dialog to deactivateAccount so the callback can close it. Cancel and the close
     * icon only dismiss.
     */
    private void showDeactivateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.layout_deactivate, null);
        builder.setView(v);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        EditText passEt = v.findViewById(R.id.pass_et);
        EditText reasonEt = v.findViewById(R.id.reason_et);
        Button ok_bt = v.findViewById(R.id.ok_bt);
        Button cancel_bt = v.findViewById(R.id.cancel_bt);
        ImageView close_iv = v.findViewById(R.id.close_iv);
        ProgressBar progress_bar = v.findViewById(R.id.progress_bar);
        LinearLayout top_layout = v.findViewById(R.id.top_layout);
        // Gives the dialog's top section the dark overlay colour.
        top_layout.setBackgroundColor(getResources().getColor(R.color.overlay_dark_30));

        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = passEt.getText().toString();
                String reason = reasonEt.getText().toString();
                if (TextUtils.isEmpty(pass)) {
                    MessageDialog dialog = new MessageDialog(ProfileActivity.this);
                    dialog.showError("لطفا رمز عبور خود را وارد کنید.");
                } else if (TextUtils.isEmpty(reason)) {
                    MessageDialog dialog = new MessageDialog(ProfileActivity.this);
                    dialog.showError("لطفا دلیل خود را بنویسید.");
                } else {
                    deactivateAccount(pass, reason, alertDialog, progress_bar);
                }
            }
        });

        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
    }

    /**
     * Builds the password-change dialog with cancelling turned off, so it closes only through the
     * close icon or after a successful change. Checks run in order: both new fields filled, then
     * the current password longer than five characters, then the two new fields equal, then the
     * new password longer than seven. For example, current "abc123" and new "secret12" twice pass,
     * while "secret1" gets the length error.
     */
    private void showSetPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.password_entry_layout, null);

        builder.setView(layout);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();

        ProgressBar progressBar = layout.findViewById(R.id.progress);
        TextInputEditText currPwdEt = layout.findViewById(R.id.password);
        TextInputEditText setpwdEt1 = layout.findViewById(R.id.passwordEt);
        TextInputEditText setpwdEt2 = layout.findViewById(R.id.confirmPasswordEt);
        Button set_bt = layout.findViewById(R.id.setButton);
        ImageView close_bt = layout.findViewById(R.id.close);

        set_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass1 = setpwdEt1.getText().toString();
                String cpass = currPwdEt.getText().toString();
                String pass2 = setpwdEt2.getText().toString();
                // If either new-password field is empty, the click does nothing and shows no
                // message.
                if (!pass1.isEmpty() && !pass2.isEmpty()) {
                    // The current password needs at least six characters, so "12345" is rejected
                    // here.
                    if (!cpass.equals("") && cpass.length() > 5) {
                        if (pass1.equals(pass2)) {
                            // Eight characters is the minimum: "abcdefgh" passes and "abcdefg"
                            // gets the error below.
                            if (pass1.length() > 7) {
                                // The set button is hidden while the request runs, so a second tap
                                // cannot send another request; every callback path shows it again.
                                set_bt.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                                Retrofit retrofit = RetrofitClient.getRetrofitInstance();
                                SetPasswordApi api = retrofit.create(SetPasswordApi.class);
                                api.setPassword("YOUR_API_KEY", userId, pass1, cpass).enqueue(new Callback() {
                                    @Override
                                    public void onResponse(Call call, Response response) {
                                        if (response.code() == 200) {
                                            if (response.body() != null) {
                                                ResponseStatus responseStatus = (ResponseStatus) response.body();
                                                if (responseStatus.getStatus().equalsIgnoreCase("success")) {
                                                    MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                                                    messageDialog.showSuccess("رمز عبور با موفقیت ذخیره شد.");
                                                    // The profile is reloaded, then the dialog closes
                                                    // and all three fields are cleared, so a later open
                                                    // of this dialog instance starts empty.
                                                    loadProfile();
                                                    dialog.dismiss();
                                                    currPwdEt.setText("");
                                                    setpwdEt1.setText("");
                                                    setpwdEt2.setText("");
                                                } else {
                                                    MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                                                    messageDialog.showError(responseStatus.getData());
                                                }
                                            } else {
                                                MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                                                messageDialog.showError(getString(R.string.something_went_text));
                                            }
                                        } else {
                                            MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                                            messageDialog.showError(getString(R.string.something_went_text));
                                        }
                                        // Runs after every reply path, including the success path
                                        // after the dialog was dismissed.
                                        set_bt.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onFailure(Call call, Throwable t) {

                                        MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                                        messageDialog.showError(getString(R.string.something_went_text));
                                        set_bt.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                MessageDialog dialog = new MessageDialog(ProfileActivity.this);
                                dialog.showError("رمز عبور باید حداقل هشت کاراکتر باشد.");
                            }

                        } else {

                            MessageDialog messageDialog = new MessageDialog(v.getContext());
                            messageDialog.showError("رمز ها یکسان نیستند.");
                        }
                    } else {

                        MessageDialog messageDialog = new MessageDialog(v.getContext());
                        messageDialog.showError("لطفا رمز عبور فعلی خود را وارد کنید.");
                    }
                }
            }
        });

        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the form fields and an optional photo to the profile API as multipart parts. If
     * resolving the file or building its part throws, the exception is printed and the request
     * still goes out without a photo. On HTTP 200 with status "success" it reloads the profile and
     * restarts from the splash screen; other outcomes show an error. The image-changed flag is
     * always sent as "1".
     */
    private void updateProfile(String userId, String email, String phone, String name) {
        MultipartBody.Part imageBody = null;
        try {
            if (selectedImageUri != null) {
                File file = FileUtils.getFile(this, selectedImageUri);

                RequestBody requestFile =
                        RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                file);

                // The photo is sent under the form field "photo", using the file's own name.
                imageBody = MultipartBody.Part.createFormData("photo", file.getName(), requestFile);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each text field travels as its own text/plain part alongside the optional photo part.
        RequestBody email_part = RequestBody.create(
                MediaType.parse("text/plain"), email);
        RequestBody user_id_part = RequestBody.create(
                MediaType.parse("text/plain"), userId);
        RequestBody name_part = RequestBody.create(
                MediaType.parse("text/plain"), name);
        RequestBody phone_part = RequestBody.create(
                MediaType.parse("text/plain"), phone);
        RequestBody user_img_changed = RequestBody.create(
                MediaType.parse("text/plain"), "1");
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        ProfileApi api = retrofit.create(ProfileApi.class);
        api.updateProfile("YOUR_API_KEY", user_id_part, name_part, email_part, phone_part, imageBody, user_img_changed).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    ResponseStatus responseStatus = (ResponseStatus) response.body();
                    if (responseStatus.getStatus().equalsIgnoreCase("success")) {
                        MessageDialog dialog = new MessageDialog(ProfileActivity.this);
                        dialog.showSuccess(responseStatus.getData());

                        loadProfile();

                        // On success the app restarts from the splash screen and this activity
                        // finishes. The loadProfile reply above may arrive after that, and then
                        // only refreshes the stored user fields.
                        Intent intent = new Intent(ProfileActivity.this, SplashScreenActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        MessageDialog dialog = new MessageDialog(ProfileActivity.this);
                        dialog.showError(responseStatus.getData());
                    }
                } else {
                    MessageDialog dialog = new MessageDialog(ProfileActivity.this);
                    dialog.showError(getString(R.string.something_went_wrong));
                }
                // The overlay the save handler showed is hidden here on every reply, including
                // after finish() on success.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                MessageDialog dialog = new MessageDialog(ProfileActivity.this);
                dialog.showError(getString(R.string.something_went_wrong));
                // On a network failure the message is logged; String.valueOf avoids a null
                // argument when the throwable has no message.
                loadingLayout.setVisibility(View.GONE);
                Log.e(TAG, String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Clears the local session, then tells the server. The six user keys are removed and LOGGED is
     * set to false through PrefsHelper, login_status is set to false in its own preferences file,
     * and logOutUser is sent the user id and this device's ANDROID_ID. Both callbacks are empty,
     * so the server's answer is ignored and the local state is cleared whatever it returns.
     */
    public void logout() {
        PrefsHelper helper = new PrefsHelper(getApplicationContext());
        // Read before the user keys are removed below.
        String userId = helper.getString("USER_COLUMN_USER_ID");
        helper.remove("USER_COLUMN_NAME");
        helper.remove("USER_COLUMN_EMAIL");
        helper.remove("USER_COLUMN_STATUS");
        helper.remove("USER_COLUMN_PROFILE_IMAGE_URL");
        helper.remove("USER_COLUMN_USER_ID");
        helper.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        helper.putBoolean("LOGGED", false);
        // The login flag lives in a separate preferences file named "login_status", not in the
        // PrefsHelper store.
        SharedPreferences sharedPreferences = getSharedPreferences("login_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("login_status", false);
        // apply queues an asynchronous write, and commit then writes synchronously, so the flag is
        // on disk when this method continues.
        editor.apply();
        editor.commit();
        // The ANDROID_ID goes with the user id so the logout call names this device.
        String androidId = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        HomeContentApi api = retrofit.create(HomeContentApi.class);
        api.logOutUser("YOUR_API_KEY", userId, androidId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Handles only request code 1 with RESULT_OK. The picked image shows at once from its URI and
     * is kept for the next save. A cancelled pick leaves any earlier selection unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            userImage.setImageURI(selectedImage);
            selectedImageUri = selectedImage;
        }
    }

    /**
     * The same slide animation as the toolbar Up button is played on Back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    /**
     * Sets the locale direction, layout direction and theme before super.onCreate and
     * setContentView, so the inflated layout picks them up. It then binds the views, reads the
     * stored user id, wires the save, password and devices buttons, and starts the first profile
     * load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NavigationUtils.applyLocaleDirection(this);

        // Apply the locale-specific configuration
        Configuration config = getResources().getConfiguration();
        // Layout direction is taken from the Persian locale, which is right-to-left.
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());


        // The theme must be set before super.onCreate and setContentView, or the inflated views
        // would not use it.
        setTheme(R.style.AppThemeDark);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);


        getSupportActionBar().setTitle("حساب من");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);

        nameInput = findViewById(R.id.name);
        emailInput = findViewById(R.id.email);
        phoneInput = findViewById(R.id.phone);
        saveButton = findViewById(R.id.saveButton);
        userImage = findViewById(R.id.user_iv);
        profilePicEditButton = findViewById(R.id.pro_pic_edit_image_view);

        loadingLayout = findViewById(R.id.progress_bar);
        deactivateButton = findViewById(R.id.deactive_bt);
        setPasswordButton = findViewById(R.id.setPasswordBtn);
        activeDevicesButton = findViewById(R.id.your_active_devices);

        PrefsHelper shared = new PrefsHelper(getApplicationContext());
        // The id is read once here; later requests in this activity reuse it rather than reading
        // the store again.
        userId = shared.getString("USER_COLUMN_USER_ID");

        // Email is checked first, then name, and only the first empty one is reported; the phone
        // field may be empty and is sent as an empty part.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emailInput.getText().toString().equals("")) {
                    Toast.makeText(ProfileActivity.this, "لطفا یک ایمیل درست وارد کنید", Toast.LENGTH_LONG).show();
                } else if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(ProfileActivity.this, "لطفا نام خود را وارد کنید", Toast.LENGTH_LONG).show();
                } else {
                    // The overlay stays visible until updateProfile gets a reply or a failure.
                    loadingLayout.setVisibility(View.VISIBLE);
                    String email = emailInput.getText().toString();
                    String phone = phoneInput.getText().toString();
                    String name = nameInput.getText().toString();
                    updateProfile(userId, email, phone, name);
                }
            }
        });
        setPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetPasswordDialog();
            }
        });
        activeDevicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, ActiveDeviceActivity.class);
                // The transition animation travels in the options bundle instead of through
                // overridePendingTransition.
                ActivityOptions options = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(),
                        R.anim.slide_in_left, R.anim.slide_out_right);
                Bundle bundle = options.toBundle();
                startActivity(intent, bundle);

            }
        });
        // Called last, after the views and userId are set, because its callback writes to those
        // views.
        loadProfile();

    }

    /**
     * The toolbar Up button finishes the activity with the same slide animation used for Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
            return true;

        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Each time the activity becomes visible, these listeners are set again, replacing the
     * previous ones; the avatar edit icon opens the picker and the deactivate button opens its
     * dialog.
     */
    @Override
    protected void onStart() {
        super.onStart();

        profilePicEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });
        deactivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeactivateDialog();
            }
        });

    }
}

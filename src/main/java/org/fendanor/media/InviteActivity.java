/*
 * Screen for the invite and free-subscription flows. It fetches the user's own invite code and
 * checks whether this device already holds a free subscription. It lets the user submit someone
 * else's code, and it requests a free subscription for visiting Instagram, visiting Telegram or
 * sharing the app. Every server call goes through FavouriteApi with the stored user id and, where
 * needed, the device ANDROID_ID, and each callback switches views between a progress indicator,
 * the entry form and the completed notice. onCreate starts loadInviteCode and verifyFreeSub
 * together, and verifyFreeSub chains into checkUserInvited when no free subscription is found.
 * Social grants are recorded in static fields by addSocialFreeSub and acted on later in onStart,
 * which restarts the app at the splash screen.
 */
package org.fendanor.media;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Locale;

import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.FavouriteApi;
import org.fendanor.media.network.model.RatingModel;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.ShareHelper;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.NavigationUtils;
import org.fendanor.media.utils.MessageDialog;

public class InviteActivity extends base.BaseActivity {
    TextView inviteCodeView, gotoInstaView, shareAppView, gotoTelegramView, completedView, invitedCountView;
    LinearLayout useInviteCodeLayout, more_Layout;
    LinearLayout enterTab;
    LinearLayout getTab;
    private ProgressDialog progressDialog;
    ImageView topBackgroundImage, backImage, shareImage;
    TextInputEditText inviteCodeinput;
    Button useButton;
    ProgressBar getCodeProgress, enterCodeProgress;
    RelativeLayout getCodeLayout, submitLayout;
    /**
     * Placeholder text until loadInviteCode succeeds and replaces it with the server's code; the
     * clipboard and share handlers read whatever value it holds at click time.
     */
    String inviteCode = "کد دعوت";
    PrefsHelper userPrefs;
    /**
     * Static, so it outlives this instance and is shared by every InviteActivity; onCreate resets
     * it to zero, addSocialFreeSub increments it on a successful grant, and onStart treats any
     * non-zero value as the signal to restart the app.
     */
    static int invite_success_count;
    /**
     * Server message from the last successful social grant, shown by onStart before restarting; it
     * stays null until such a grant arrives.
     */
    static String pending_message = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-out-to-the-right animation as the back-image handler in onCreate, so
        // both exits look alike.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Asks the server to grant a free subscription for a social action, keyed by user id and
     * ANDROID_ID; the click handlers pass "insta", "telegram" or "shareapp". On success it does
     * not touch the UI; it only bumps invite_success_count and stores the message, so the result
     * appears the next time onStart runs, typically when the user comes back from the opened app.
     * A refusal is shown at once in a dialog.
     */
    private void addSocialFreeSub(String source_social) {

        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = api.add_telegram_insta_free_sub("YOUR_API_KEY", userPrefs.getString("USER_COLUMN_USER_ID"), android_id, source_social);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        invite_success_count++;
                        pending_message = response.body().getMessage();
                    } else {
                        new MessageDialog(InviteActivity.this).showMessage(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable throwable) {

            }
        });
    }

    /**
     * Asks PackageManager for the package's info; the lookup throws NameNotFoundException when the
     * package is absent, which maps to false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * First step of the enter-code panel's state check. If the server reports "have_free_sub" for
     * this device, the entry form is hidden and the completed notice shown. Otherwise control
     * passes to checkUserInvited, which makes the final decision and hides the spinner.
     */
    private void verifyFreeSub() {
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = api.verifydevicefreesub("YOUR_API_KEY", android_id);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        if (response.body().getMessage().equals("have_free_sub"))
                        {
                            useInviteCodeLayout.setVisibility(View.GONE);
                            enterCodeProgress.setVisibility(View.GONE);
                            completedView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            checkUserInvited();
                        }
                    } else {
                        // A non-success status hides both the form and its spinner, so no code can
                        // be submitted from this device.
                        new MessageDialog(InviteActivity.this).showError((response.body().getMessage()));
                        useInviteCodeLayout.setVisibility(View.GONE);
                        enterCodeProgress.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable throwable) {
                // A network failure shows an error dialog and hides the entry form.
                new MessageDialog(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                useInviteCodeLayout.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Fetches the user's own invite code and, if the server sends one, the count of users they
     * invited; the code is stored in inviteCode for the copy and share handlers. Both statuses of
     * a 200 reply and a network failure hide getCodeProgress. On refusal or failure, the server
     * message or the exception text takes the place of the code label.
     */
    private void loadInviteCode() {
        final FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = api.verifyinvitecode("YOUR_API_KEY", userPrefs.getString("USER_COLUMN_USER_ID"));
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        RatingModel ratingModel = response.body();
                        inviteCodeView.setText("کد دعوت شما : " + (response.body().getMessage()));
                        inviteCode = response.body().getMessage();
                        // The invited count comes from getuser_rates_count and is written only
                        // when it is neither null nor empty; otherwise the label keeps its layout
                        // text.
                        if (ratingModel.getuser_rates_count() != null && !ratingModel.getuser_rates_count().equalsIgnoreCase("")) {
                            invitedCountView.setText(" کاربران دعوت شده توسط شما : " + ratingModel.getuser_rates_count() + " نفر ");
                        }
                        getCodeProgress.setVisibility(View.GONE);
                    } else {
                        getCodeProgress.setVisibility(View.GONE);
                        inviteCodeView.setText(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable throwable) {
                inviteCodeView.setText(throwable.getMessage());
                getCodeProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Decides whether the entry form is offered. Success means this user has already used an
     * invite code, so the completed notice replaces the form; any other status shows the form. It
     * runs only after verifyFreeSub found no free subscription on the device.
     */
    private void checkUserInvited() {
        final FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = api.checkuserinvited("YOUR_API_KEY", userPrefs.getString("USER_COLUMN_USER_ID"));
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    // The spinner is hidden for either status of a 200 reply, before the form or
                    // the completed notice is chosen.
                    enterCodeProgress.setVisibility(View.GONE);
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        useInviteCodeLayout.setVisibility(View.GONE);
                        completedView.setVisibility(View.VISIBLE);
                    } else {
                        useInviteCodeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable throwable) {
                new MessageDialog(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                useInviteCodeLayout.setVisibility(View.GONE);
                enterCodeProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Submits another user's invite code together with this user id and ANDROID_ID while a
     * non-cancelable progress dialog blocks input; every branch of both callbacks cancels the
     * dialog.
     */
    private void useInviteCode(String code) {
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        progressDialog.show();
        final FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = api.verifyinvitebyuser("YOUR_API_KEY", userPrefs.getString("USER_COLUMN_USER_ID"), code, android_id);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        new MessageDialog(InviteActivity.this).showMessage(response.body().getMessage());
                        progressDialog.cancel();
                        // After a successful redemption the app is routed back through
                        // SplashScreenActivity, and this screen is finished so back does not
                        // return to it.
                        Intent intent = new Intent(InviteActivity.this, SplashScreenActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        new MessageDialog(InviteActivity.this).showError((response.body().getMessage()));
                        progressDialog.cancel();
                    }
                } else {
                    new MessageDialog(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable throwable) {
                new MessageDialog(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                progressDialog.cancel();

            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the direction is set before the base class sets up the
        // window.
        NavigationUtils.applyLocaleDirection(this);
        super.onCreate(savedInstanceState);
        userPrefs = new PrefsHelper(getApplicationContext());
        // Forces a right-to-left layout direction by applying the Persian locale's direction to
        // the resource configuration, whatever the device locale is.
        Configuration configuration = getResources().getConfiguration();
        Locale fa_locale = new Locale("fa");
        configuration.setLayoutDirection(fa_locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        // The theme must be set before setContentView, because views inflated afterwards take
        // their styling from it.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_invite);
        // Resets the shared static counter so that a grant recorded during an earlier visit does
        // not trigger the restart in onStart.
        invite_success_count = 0;
        progressDialog = new ProgressDialog(InviteActivity.this);
        progressDialog.setMessage("لطفا صبر کنید");
        // Non-cancelable so back cannot dismiss it while useInviteCode is waiting; only its
        // callbacks close it.
        progressDialog.setCancelable(false);
        inviteCodeView = findViewById(R.id.invite_code);
        gotoInstaView = findViewById(R.id.gotoinsta);
        shareAppView = findViewById(R.id.shareapp);
        gotoTelegramView = findViewById(R.id.gototel);
        useInviteCodeLayout = findViewById(R.id.use_invite_code);
        inviteCodeinput = findViewById(R.id.enter_invite_code);
        backImage = findViewById(R.id.img_back);
        topBackgroundImage = findViewById(R.id.image_View_bg_top);
        submitLayout = findViewById(R.id.submiy_intive_code);
        getCodeLayout = findViewById(R.id.get_invite_code);
        completedView = findViewById(R.id.you_complited);
        shareImage = findViewById(R.id.share_code);
        invitedCountView = findViewById(R.id.you_invited);
        getCodeProgress = findViewById(R.id.progress_get_code);
        enterCodeProgress = findViewById(R.id.progress_enter_code);
        enterTab = findViewById(R.id.e_inv);
        getTab = findViewById(R.id.g_inv);
        more_Layout = findViewById(R.id.more);
        useButton = findViewById(R.id.use);


        // Whether the share icon appears is read from Hawk storage under SHARE_VISIBLE; the icon
        // is shown only when the stored value equals the string "true".
        if (Hawk.get("SHARE_VISIBLE").equals("true")) {
            shareImage.setVisibility(View.VISIBLE);

        }

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text ends with the current inviteCode, so sharing before loadInviteCode
                // returns sends the placeholder text instead of a real code.
                String shareText ="سلام \n میدونستی اگه اپلیکیشن نمونه رو نصب کنی و کد دعوت من رو وارد کنی سه روز اشتراک رایگان دریافت میکنی؟ \n پس زود باش نصبش کن که کلی فیلم و سریال جذاب منتظرته. \n کد دعوت من : " + inviteCode;
                ShareHelper.share(InviteActivity.this, shareText);
            }
        });

        // on back button click
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // on user enter tab button click
        enterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicks on the tab that is already selected are ignored; otherwise the entry tab
                // is highlighted, the other tab's background removed and the two panels swapped.
                if (submitLayout.getVisibility() == View.VISIBLE)
                    return;
                enterTab.setBackground(getResources().getDrawable(R.drawable.bg_btn_register));
                getTab.setBackgroundResource(0);
                submitLayout.setVisibility(View.VISIBLE);
                getCodeLayout.setVisibility(View.GONE);
            }
        });

        // if user click on get code tab
        getTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the entry-tab handler: it selects the get-code tab and shows its
                // panel.
                if (getCodeLayout.getVisibility() == View.VISIBLE)
                    return;
                getTab.setBackground(getResources().getDrawable(R.drawable.bg_btn_login));
                enterTab.setBackgroundResource(0);
                submitLayout.setVisibility(View.GONE);
                getCodeLayout.setVisibility(View.VISIBLE);
            }
        });

        // load invite code and check free subscription state
        loadInviteCode();
        // Both requests run at once and update separate panels, so their callbacks may arrive in
        // either order.
        verifyFreeSub();

        inviteCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the current inviteCode, which is still the placeholder until
                // loadInviteCode succeeds, then confirms with a dialog.
                ClipData clip = ClipData.newPlainText("label", inviteCode);
                clipboard.setPrimaryClip(clip);
                new MessageDialog(InviteActivity.this).showMessage("کپی شد");
            }
        });

        // if user want submit invite code ot get free sub time
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is ignored without a message, and the code is
                // trimmed before it is sent.
                if (inviteCodeinput != null && !inviteCodeinput.getText().toString().trim().equals("")) {
                    String code = inviteCodeinput.getText().toString().trim();
                    useInviteCode(code);
                }
            }
        });

        // go to insta page
        gotoInstaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // warn user that the subscription needs a follow
                AlertDialog dialog = new AlertDialog.Builder(InviteActivity.this).setTitle("توجه").setMessage("اشتراک زمانی برای شما فعال خواهد شد که صفحه را فالو کرده باشید.").setIcon(R.drawable.ic_warning).setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The profile link is opened in the Instagram app by restricting the
                        // intent with setPackage; if that app cannot handle it, the generic web
                        // address is opened instead. The grant request is sent right after
                        // launching, without waiting for the user to follow, and when Instagram is
                        // not installed no request is made.
                        if (isPackageInstalled("com.instagram.android")) {
                            Uri uri = Uri.parse("http://instagram.com/_u/");
                            Intent instagram = new Intent(Intent.ACTION_VIEW, uri);
                            instagram.setPackage("com.instagram.android");
                            try {
                                startActivity(instagram);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/")));
                            }
                            addSocialFreeSub("insta");
                        } else {
                            new MessageDialog(InviteActivity.this).showMessage("اینستاگرام نصب نیست");
                        }
                    }
                })
                        .create();
                dialog.show();
            }
        });

        gotoTelegramView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(InviteActivity.this).setTitle("توجه").setMessage("اشتراک زمانی برای شما فعال خواهد شد که عضو کانال شده باشید.").setIcon(R.drawable.ic_warning).setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the Instagram handler, this one makes no installed-app check. The
                        // invite link goes to whatever app handles it, with the bare site as a
                        // fallback, and the grant request is sent right after.
                        Uri uri = Uri.parse("https://t.me/+EXAMPLE_INVITE");
                        Intent telegram = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(telegram);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/")));
                        }
                        addSocialFreeSub("telegram");
                    }
                })
                        .create();
                dialog.show();
            }
        });


        shareAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog dialog = new AlertDialog.Builder(InviteActivity.this).setTitle("توجه").setMessage("لطفا این پیام را باید نفر به اشتراک بگذارید.").setIcon(R.drawable.ic_warning).setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The share sheet is opened and the grant request sent at the same moment,
                        // so the request does not depend on anything actually being shared.
                        String shareText = "";
                        ShareHelper.share(InviteActivity.this, shareText);
                        addSocialFreeSub("shareapp");
                    }
                })
                        .create();
                dialog.show();

            }
        });


    }

    /**
     * Runs each time the screen becomes visible again, for example when the user returns from
     * Instagram, Telegram or the share sheet. If any social grant has succeeded by then, it shows
     * the stored message and restarts the app at the splash screen in a new task. CLEAR_TASK and
     * finishAffinity together make sure no old screens remain. A grant whose response arrives
     * after this point waits for the next onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (invite_success_count != 0) {
            new MessageDialog(InviteActivity.this).showMessage(pending_message);
            Intent intent = new Intent(InviteActivity.this, SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finishAffinity();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}

/*
 * Lists the user's active devices from the server in a single-column list, and enforces the
 * account's device limit when the login flow opens it. An intent extra "from" switches on login
 * mode. After the list loads, its size is compared with LOGIN_LIMIT from prefs: a free slot reruns
 * the login check, and a full list that already contains this device's ANDROID_ID performs the
 * full login. A successful login saves the user to prefs, then fetches the subscription and
 * restarts the app at the splash screen. onCreate must set fromSource and userId before initViews,
 * which builds the adapter and starts the first load.
 */
package org.fendanor.media;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.DeviceAdapter;

import base.BaseActivity;

import androidx.appcompat.app.AlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.fendanor.media.models.GetActiveDeviceModel;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.LoginApi;
import org.fendanor.media.network.apis.ReportsApi;
import org.fendanor.media.network.apis.SubscriptionApi;
import org.fendanor.media.network.model.ActiveStatusNew;
import org.fendanor.media.network.model.User;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.GridSpacingItemDecoration;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.NavigationUtils;
import org.fendanor.media.utils.NetworkChecker;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.ShareHelper;

public class ActiveDeviceActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DeviceAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private RelativeLayout shimmerContainer;
    private RelativeLayout coordinatorLayout;
    private ProgressBar progressBar;
    private TextView emptyText;
    private ProgressDialog progressDialog;


    /**
     * The same list instance the adapter displays; it is cleared and refilled in place, and each
     * change must be followed by notifyDataSetChanged.
     */
    private List deviceList = new ArrayList<>();
    /**
     * Device codes of the loaded devices, kept in the same order as deviceList and compared with
     * this device's ANDROID_ID.
     */
    private List deviceCodes = new ArrayList<>();


    /**
     * page is only ever set to 1; it decides whether an empty result or a failure shows the
     * empty-state container.
     */
    private int page = 1, offset = 0;
    /**
     * Set in onCreate, from the intent in login mode or from prefs otherwise; initViews skips
     * loading when it is null.
     */
    private String userId = "";
    /**
     * Non-null only when the activity was started with a "from" extra; it switches loadDevices
     * into device-limit handling and is passed to the adapter.
     */
    String fromSource = null;


    /**
     * Upper-cases only the first character: "maker" gives "Maker", an already capitalized string
     * is returned as is, and null or empty input returns an empty string.
     */
    private String capitalizeFirst(String string) {
        if (string == null || string.length() == 0) return "";
        char first = string.charAt(0);

        if (Character.isUpperCase(first)) {
            return string;
        } else {
            return Character.toUpperCase(first) + string.substring(1);
        }
    }

    private void initViews() {
        swipeLayout = findViewById(R.id.swipe_layout);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        emptyText = findViewById(R.id.tv_noitem);

        // One non-cancelable dialog is shared by the login, check and subscription calls, and the
        // callback that ends the chain closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("دستگاه های فعال شما");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));


        recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 gives a single-column list, with spacing applied at the outer edges
        // too.
        int spanCount = 1;
        int spacing = ShareHelper.spacing(this, 0);
        boolean includeEdge = true;
        recyclerView.setLayoutManager(new GridLayoutManager(ActiveDeviceActivity.this, spanCount));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(100);

        // Needs fromSource already set, which is why onCreate reads the intent before calling
        // initViews.
        adapter = new DeviceAdapter(ActiveDeviceActivity.this, deviceList,fromSource);
        recyclerView.setAdapter(adapter);


        swipeLayout.setOnRefreshListener(() -> {
            refreshDevices();
        });

        // The first load happens here; without a network or a user id, the empty container shows a
        // no-internet or please-login message instead.
        if (new NetworkChecker(this).isConnected() && userId != null) {
            loadDevices(userId,page);
        } else {
            String text = !new NetworkChecker(this).isConnected() ? getString(R.string.no_internet) : getString(R.string.please_login_first_to_see_favorite_list);
            emptyText.setText(text);
            shimmerContainer.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshDevices() {
        // Clearing the list and notifying before the request keeps stale rows off screen while the
        // reload is in flight.
        recyclerView.removeAllViews();
        page = 1;
        deviceList.clear();
        adapter.notifyDataSetChanged();
        if (new NetworkChecker(this).isConnected()) {
            loadDevices(userId,page);
        } else {
            emptyText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }


    private void submitLogin(String addr, String pass, String loginMode) {
        // ANDROID_ID identifies this device to the server; loadDevices compares the same value
        // against the listed device codes.
        String deviceCode = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        LoginApi loginService =
                RetrofitClient.getRetrofitInstance().create(LoginApi.class);
        // The device name and platform go with the credentials so the server can register this
        // device.
        loginService.postLoginStatus("YOUR_API_KEY",addr, pass, deviceCode, "plus", "android", getDeviceName(), loginMode)
                .enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    // On success the profile and token go to PrefsHelper and a separate
                    // login_status flag is set; the progress dialog stays up until
                    // loadSubscription's callback closes it.
                    if (((User) response.body()).getStatus().equalsIgnoreCase("success")) {
                        User uStatus = (User) response.body();
                     PrefsHelper  sp = new PrefsHelper(getApplicationContext());
                        sp.putString("USER_COLUMN_NAME", uStatus.getName());
                        sp.putString("USER_COLUMN_EMAIL", uStatus.getEmail());
                        sp.putString("USER_COLUMN_STATUS", uStatus.getStatus());
                        sp.putString("USER_COLUMN_PROFILE_IMAGE_URL", uStatus.getImageUrl());
                        sp.putString("USER_COLUMN_USER_ID", uStatus.getUserId());
                        sp.putString("USER_TOKEN", uStatus.gettoken());
                        sp.putBoolean("LOGGED", true);

                        SharedPreferences.Editor editor = getSharedPreferences("login_status", MODE_PRIVATE).edit();
                        editor.putBoolean("login_status", true);
                        editor.apply();
                        editor.commit();

                        loadSubscription(uStatus.getUserId());
                    } else {
                        // A non-success status shows the server's data text as the message.
                        new MessageDialog(ActiveDeviceActivity.this)
                                .show(((User) response.body()).getData());
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.cancel();
                    new MessageDialog(ActiveDeviceActivity.this)
                            .show(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.cancel();
                new MessageDialog(ActiveDeviceActivity.this)
                        .show(getString(R.string.error_toast));
            }
        });
    }


    public void loadDevices(String userID,int page ) {

        // Both lists are emptied at call time, but the adapter is only notified once the callback
        // runs.
        deviceList.clear();
        deviceCodes.clear();
        ReportsApi reportsApi =
                RetrofitClient.getRetrofitInstance().create(ReportsApi.class);
        reportsApi.getUserActiveDevices("YOUR_API_KEY",userID)
                .enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The swipe spinner, progress bar and shimmer are all hidden on any 200 reply,
                // before the list is inspected.
                if (response.code() == 200) {
                    swipeLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);

                   PrefsHelper sp = new PrefsHelper(getApplicationContext());
                    // LOGIN_LIMIT must hold an integer string; it is the number of devices the
                    // account may use.
                    int devices = Integer.parseInt(sp.getString("LOGIN_LIMIT"));

                    // An empty list on the first page shows the empty container; in login mode no
                    // device can be blocking this one, so the login check is retried.
                    if (((List) response.body()).size() == 0 && ActiveDeviceActivity.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(" چیزی پیدا نشد");
                        ActiveDeviceActivity.this.page = 1;
                        if (fromSource != null) {
                            String email = sp.getString("EMAIL_LOGIN");
                            String password = sp.getString("PASS_LOGIN");
                            String mode = sp.getString("MODE_LOGIN");
                            checkDeviceLogin(email, password, mode);
                        }
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                        deviceList.addAll((Collection) response.body());
                        for (int i = 0; i < ((List) response.body()).size(); i++) {
                            deviceCodes.add(((GetActiveDeviceModel) ((List) response.body()).get(i)).getdevice_code());
                        }

                        if (fromSource != null) {
                            // Example with a limit of 3: two devices leave a free slot and rerun
                            // checkDeviceLogin; three devices including this ANDROID_ID log in
                            // directly with the stored credentials; three other devices, or more
                            // than three, do nothing, leaving the user to remove one.
                            if (ActiveDeviceActivity.this.deviceList.size() >= devices) {
                                if (ActiveDeviceActivity.this.deviceList.size() == devices) {
                                    String deviceCode = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                                    for (int i = 0; i < deviceCodes.size(); i++) {
                                        if (deviceCodes.get(i).equals(deviceCode)) {
                                            progressDialog.show();
                                            String email = sp.getString("EMAIL_LOGIN");
                                            String password = sp.getString("PASS_LOGIN");
                                            String mode = sp.getString("MODE_LOGIN");
                                            submitLogin(email, password, mode);

                                        }
                                    }
                                }
                            } else {
                                String email = sp.getString("EMAIL_LOGIN");
                                String password = sp.getString("PASS_LOGIN");
                                String mode = sp.getString("MODE_LOGIN");
                                checkDeviceLogin(email, password, mode);
                            }
                        }
                    }
                    // Runs on both branches so the adapter shows the refilled or emptied list.
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-200 reply only shows the HTTP status message.
                    new MessageDialog(ActiveDeviceActivity.this)
                            .show(response.message());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                new MessageDialog(ActiveDeviceActivity.this)
                        .show(t.getMessage());
                // The empty container is shown on failure only while on the first page.
                if (ActiveDeviceActivity.this.page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker: manufacturer "maker" with model "M2" gives "Maker M2", and
        // model "maker M2" also gives "Maker M2" rather than "Maker maker M2".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }


    public void checkDeviceLogin(String addr, String pass, String loginMode) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The dialog stays up through submitLogin when the device is accepted.
        progressDialog.show();
        LoginApi loginApi = RetrofitClient.getRetrofitInstance().create(LoginApi.class);
        loginApi.postLoginCheck("YOUR_API_KEY",addr, pass, loginMode)
                .enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    if (((User) response.body()).getStatus().equalsIgnoreCase("success")) {
                        // "user_device_is_ok" means this device may log in, so the full login
                        // runs; any other data sends the user to the device list.
                        if (((User) response.body()).getData().equals("user_device_is_ok")) {
                            submitLogin(addr, pass, loginMode);
                        } else {
                            // The credentials are stored so that the relaunched activity can read
                            // them back in loadDevices.
                            PrefsHelper sp = new PrefsHelper(MyAppClass.getContext());
                            sp.putString("EMAIL_LOGIN", addr);
                            sp.putString("PASS_LOGIN", pass);

                            // Restarts this activity in a cleared task with from=login and the
                            // user id, which puts the new instance into login mode and shows the
                            // device-limit dialog.
                            Intent intent = new Intent(ActiveDeviceActivity.this, ActiveDeviceActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("from", "login");
                            intent.putExtra("user_id", ((User) response.body()).getUserId());
                            startActivity(intent);
                        }
                    } else {
                        new MessageDialog(ActiveDeviceActivity.this)
                                .show(((User) response.body()).getData());
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.cancel();
                    new MessageDialog(ActiveDeviceActivity.this)
                            .show(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.cancel();
                new MessageDialog(ActiveDeviceActivity.this)
                        .show(getString(R.string.error_toast));
            }
        });
    }


    public void loadSubscription(String userId) {
        SubscriptionApi subscriptionApi =
                RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        subscriptionApi.getActiveStatus("YOUR_API_KEY",userId)
                .enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200 && response.body() != null) {
                    ActiveStatusNew activeStatus = ((ActiveStatusNew) response.body());

                   PrefsHelper sp = new PrefsHelper(getApplicationContext());

                    sp.putString("SUBS_COLUMN_STATUS", activeStatus.getStatus());
                    sp.putString("SUBS_COLUMN_PACKAGE_TITLE", activeStatus.getPackageTitle());
                    sp.putString("SUBS_COLUMN_EXPIRE_DATE", activeStatus.getExpireDate());
                    sp.putString("SUBS_COLUMN_EXPIRE_TIME_ST", activeStatus.getexpire_Time());
                    // The first nine characters of expire_Time must be digits: "1234567890" stores
                    // 123456789, and a string shorter than nine characters makes substring throw.
                    sp.putInt("SUBS_COLUMN_EXPIRE_TIME_INT", Integer.parseInt(activeStatus.getexpire_Time().substring(0, 9)));

                    Intent intent = new Intent(ActiveDeviceActivity.this, SplashScreenActivity.class);
                    startActivity(intent);
                    // finishAffinity clears this task's activities, so the app restarts from the
                    // splash screen with the new login and subscription in prefs.
                    finishAffinity();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    progressDialog.cancel();
                } else {
                    progressDialog.cancel();
                    new MessageDialog(ActiveDeviceActivity.this)
                            .show(getString(R.string.error_toast));
                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                progressDialog.cancel();
                new MessageDialog(ActiveDeviceActivity.this)
                        .show(getString(R.string.error_toast));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same slide transition as the Up button.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationUtils.applyLocaleDirection(this);
        // The theme is set before setContentView so the inflated views use the dark style.
        setTheme(R.style.AppThemeDark);

        setContentView(R.layout.fragment_movies);
        PrefsHelper sp = new PrefsHelper(getApplicationContext());
        String devices = sp.getString("LOGIN_LIMIT");
        // A "from" extra means the login flow sent the user here; the user id then comes from the
        // intent instead of prefs, and a non-cancelable dialog shows the device limit.
        if (getIntent().getStringExtra("from")!= null) {
            fromSource = getIntent().getStringExtra("from");
            userId = getIntent().getStringExtra("user_id");
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme);

            dialog.setMessage("تعداد دستگاه های حساب کاربری شما بیش از حد مجاز است. برای ورود به حساب با دستگاه جدید باید یکی از دستگاه های قبلی را از سیستم خارج کنید." +
                            " حداکثر دستگاه قابل استفاده : " +
                            devices)
                    .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } else {

            userId = sp.getString("USER_COLUMN_USER_ID");
        }
        initViews();
        // The shared layout has a clear button this screen does not use, so it is hidden.
        final Button clearBtn = findViewById(R.id.continue_watching_clear_btn);
        clearBtn.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // The Up button closes the screen with the same slide transition; super still runs
            // afterwards.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }


}

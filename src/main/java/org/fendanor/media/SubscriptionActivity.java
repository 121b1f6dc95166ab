/*
 * Shows the user's subscriptions: a plan card filled from stored prefs, plus lists of active and
 * inactive subscriptions loaded from the server. onCreate sets RTL layout direction, binds and
 * styles the views, sets up the toolbar and both lists, and reads the user id. onStart registers
 * the refresh listener and, when connected, calls loadSubscriptions and loadUserInfo; the load
 * callback builds fresh adapters and reveals the content, or funnels into the failure path. A
 * cancel tap in the active list reaches onActionClick, which confirms and calls
 * cancelSubscription; on success the screen is recreated, so everything loads again. Back and home
 * go to MainActivity when the intent carried a "from" extra.
 */
package org.fendanor.media;

import app.adapters.ActiveSubscriptionAdapter;
import app.adapters.SubscriptionAdapter;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseActivity;

import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.SubscriptionApi;
import org.fendanor.media.network.model.SubscriptionHistory;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.NavigationUtils;
import org.fendanor.media.utils.NetworkChecker;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.SubscriptionUtils;

public class SubscriptionActivity extends BaseActivity implements ActiveSubscriptionAdapter.ActiveSubscriptionListener {


    private Button upgradeButton;
    private Toolbar toolbar;
    private RecyclerView inactiveRecycler, activeRecycler;
    private LinearLayout historyLayout, activeHistoryLayout, rootLayout;
    private SubscriptionAdapter inactiveAdapter;
    private ActiveSubscriptionAdapter activeAdapter;
    private LinearLayout historyHeader, activeHeader;
    private TextView noHistoryText, noActiveHistoryText;
    private RelativeLayout coordinatorLayout, shimmerView, historyTitle, activeHistoryTitle, activeTitle;
    private SwipeRefreshLayout swipeRefresh;
    private CardView planCard;
    private TextView planText;
    private TextView userNameText;
    private String userId;
    private ProgressBar progressBar;
    private LinearLayout noSubLayout;
    /**
     * Replaced by the server list on each successful history load; cancelSubscription reads it
     * afterwards.
     */
    private List activeSubscriptions = new ArrayList<>();
    private View historyView, activeView;
    /**
     * The "from" extra of the launching intent; when non-null, back and home open MainActivity and
     * finish instead of returning to the previous screen.
     */
    private String source = null;

    /**
     * Calls refreshSession, then fills the plan card from the prefs values present at that moment.
     */
    private void loadUserInfo() {

        refreshSession();

        PrefsHelper prefsHelper = new PrefsHelper(getApplicationContext());

        // Logged-out users get no plan card at all.
        if (prefsHelper.getBoolean("LOGGED")) {
            planCard.setVisibility(View.VISIBLE);
            userNameText.setText(prefsHelper.getString("USER_COLUMN_NAME"));
            String packageType = prefsHelper.getString("SUBS_COLUMN_PACKAGE_TITLE");
            // The stored package title is compared case-insensitively: "Free" and the gift title
            // map to fixed texts, and any other title is shown as stored.
            if (packageType.equalsIgnoreCase("Free")) {
                planText.setText("بدون اشتراک");
            } else if (packageType.equalsIgnoreCase("اشتراک هدیه")) {
                planText.setText("اشتراک هدیه");
            } else {
                planText.setText(prefsHelper.getString("SUBS_COLUMN_PACKAGE_TITLE"));
            }
        } else {
            planCard.setVisibility(View.GONE);
        }

    }

    /**
     * Enqueues the history request for the userId read in onCreate and returns at once; every view
     * change happens in the callback.
     */
    private void loadSubscriptions() {
        // Get Retrofit API instance
        SubscriptionApi apiService = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);

        // Define API Key
        String apiKey = "YOUR_API_KEY";

        // Call the API to get subscription history
        Call call = apiService.getSubscriptionHistory(apiKey, userId);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The body is read before the status check and is used only when the code is 200.
                SubscriptionHistory historyResponse = (SubscriptionHistory) response.body();
                if (response.code() == 200) {


                    // Hide shimmer and the offline layout, and show content
                    shimmerView.setVisibility(View.GONE);
                    // Hides the offline layout and shows the root layout, undoing what an earlier
                    // offline attempt may have shown.
                    coordinatorLayout.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.VISIBLE);
                    // Content stays hidden, having been set GONE in onStart and onRefresh, until a
                    // 200 result arrives here or the request fails.
                    swipeRefresh.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);

                    activeSubscriptions = historyResponse.getActiveSubscription();
                    // With at least one active entry, the upgrade button text changes and a new
                    // ActiveSubscriptionAdapter is bound with this activity as its listener, which
                    // is how cancel taps reach onActionClick; with none, only the no-active text
                    // shows.
                    if (historyResponse.getActiveSubscription().size() > 0) {
                        upgradeButton.setText("تمدید اشتراک");
                        noActiveHistoryText.setVisibility(View.GONE);
                        activeHistoryLayout.setVisibility(View.VISIBLE);
                        activeAdapter = new ActiveSubscriptionAdapter(historyResponse.getActiveSubscription(), SubscriptionActivity.this);
                        activeRecycler.setAdapter(activeAdapter);
                    } else {
                        noActiveHistoryText.setVisibility(View.VISIBLE);
                        activeHistoryLayout.setVisibility(View.GONE);
                    }

                    // Update adapters with new data
                    if (historyResponse.getInactiveSubscription().size() > 0) {
                        noHistoryText.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.VISIBLE);
                        inactiveAdapter = new SubscriptionAdapter(historyResponse.getInactiveSubscription(), SubscriptionActivity.this);
                        inactiveRecycler.setAdapter(inactiveAdapter);
                    } else {
                        noHistoryText.setVisibility(View.VISIBLE);
                        historyLayout.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);

                } else {
                    // A non-200 response goes through onFailure with its message, so both failure
                    // kinds restore the same views and show the same toast.
                    onFailure(call, new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Handle failure: the content comes back so a pull can retry
                progressBar.setVisibility(View.GONE);
                shimmerView.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                Toast.makeText(SubscriptionActivity.this, R.string.fetch_error, Toast.LENGTH_SHORT).show();
                // The toast shows a fixed string, and the throwable's details go only to the
                // stack-trace output.
                t.printStackTrace(); // Log the error
            }
        });
    }


    /**
     * Binds views only; onCreate calls it before styling and toolbar setup because all of those
     * use these fields.
     */
    private void initViews() {


        upgradeButton = findViewById(R.id.upgrade_bt);
        toolbar = findViewById(R.id.subscription_toolbar);
        inactiveRecycler = findViewById(R.id.inactive_sub_rv);
        activeRecycler = findViewById(R.id.inactive_sub_rv_active);
        noSubLayout = findViewById(R.id.no_current_sub_layout);
        progressBar = findViewById(R.id.progress_bar);
        historyLayout = findViewById(R.id.sub_history_layout);
        activeHistoryLayout = findViewById(R.id.sub_history_layout_active);
        noHistoryText = findViewById(R.id.no_history_tv);
        noActiveHistoryText = findViewById(R.id.no_history_tv_active);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        rootLayout = findViewById(R.id.sub_root_layout);
        shimmerView = findViewById(R.id.shimmer_view_container);
        swipeRefresh = findViewById(R.id.swipe_layout);
        historyHeader = findViewById(R.id.history_header_layout);
        activeHeader = findViewById(R.id.history_header_layout_active);
        activeTitle = findViewById(R.id.active_layout_title);
        historyTitle = findViewById(R.id.history_layout_title);
        activeHistoryTitle = findViewById(R.id.history_layout_title_active);
        historyView = findViewById(R.id.history_view);
        activeView = findViewById(R.id.active_view);
        planCard = findViewById(R.id.active_plan_card_view);
        userNameText = findViewById(R.id.active_user_name);
        planText = findViewById(R.id.active_active_plan);

    }

    /**
     * The stored SUPPORT_TYPE picks the route: "inapp" opens WebViewActivity with SUPPORT_LINK as
     * its url extra, and any other value sends SUPPORT_LINK to whatever app handles ACTION_VIEW.
     */
    private void openSupport(View view) {

        Bundle animation = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        if (Hawk.get("SUPPORT_TYPE").equals("inapp")) {
            Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);
            intent.putExtra("url", (String) Hawk.get("SUPPORT_LINK"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent, animation);
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) Hawk.get("SUPPORT_LINK")));
            // The browser intent is started from the application context, and starting an activity
            // from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle browserAnimation = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            MyAppClass.getContext().startActivity(browserIntent, browserAnimation);
        }

    }

    private void refreshSession() {
        // Delegates to SubscriptionUtils; both loadUserInfo and a successful cancel that empties
        // the active list call it.
        SubscriptionUtils.fetchSubscriptionStatus(this);
    }

    @Override
    public void onItemClick() {

    }

    @Override
    public void onActionClick(String id, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("هشدار");
        builder.setIcon(R.drawable.ic_warning);
        builder.setMessage("آیا می خواهید این اشتراک را لغو کنید؟");
        builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                cancelSubscription(id, position);
                // Dismiss the dialog
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Dismiss the dialog
                dialog.dismiss();
            }
        });
        AlertDialog myDialog = builder.create();
        myDialog.show();
    }

    @Override
    public void onBackPressed() {
        // A non-null source opens MainActivity as a new task and finishes this screen; otherwise
        // the normal back path runs. Both use the slide animation.
        if (source != null) {
            Intent i = new Intent(SubscriptionActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Applied before super.onCreate and setContentView, so the direction holds when the layout
        // is inflated.
        NavigationUtils.applyLocaleDirection(this);
        super.onCreate(bundle);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_subscription);
        source = getIntent().getStringExtra("from");
        // Forces the layout direction of the Persian locale, which is right-to-left, into the
        // resource configuration before initViews and any later inflation.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        initViews();
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        historyView.setBackgroundColor(getResources().getColor(R.color.colorButtonFocusedTV));
        activeView.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        activeTitle.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        historyTitle.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        activeHistoryTitle.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        historyHeader.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        activeHeader.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        // A lambda is used because openSupport is private and takes the clicked view.
        findViewById(R.id.support).setOnClickListener(view -> openSupport(view));
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("اشتراک من");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Both lists are vertical with dividers; their adapters are attached later by
        // loadSubscriptions.
        inactiveRecycler.setLayoutManager(new LinearLayoutManager(this));
        inactiveRecycler.setHasFixedSize(true);
        inactiveRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        activeRecycler.setLayoutManager(new LinearLayoutManager(this));
        activeRecycler.setHasFixedSize(true);
        activeRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        PrefsHelper helper = new PrefsHelper(getApplicationContext());
        // Read once here and used by loadSubscriptions and cancelSubscription. The upgrade button
        // reads prefs again on each tap.
        userId = helper.getString("USER_COLUMN_USER_ID");


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Routes home through onBackPressed, so the up arrow follows the same source check as
            // back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStart() {
        super.onStart();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh swaps the content for the shimmer before loading; the load callback
                // brings the content back.
                shimmerView.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);
                NetworkChecker networkChecker = new NetworkChecker(SubscriptionActivity.this);
                if (networkChecker.isConnected()) {
                    loadSubscriptions();
                    loadUserInfo();
                } else {
                    shimmerView.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    rootLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Content stays hidden until loadSubscriptions gets a 200 result or fails.
        swipeRefresh.setVisibility(View.GONE);
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            loadSubscriptions();
            loadUserInfo();
        } else {
            shimmerView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }


        // The URL is rebuilt on each tap from stored values: SUB_LINK with the user id appended,
        // so a link ending in a query parameter and id 42 gives that link followed by 42.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsHelper helper = new PrefsHelper(getApplicationContext());
                String userId = helper.getString("USER_COLUMN_USER_ID");
                String url = helper.getString("SUB_LINK") + userId;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle animation = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(browserIntent, animation);
            }
        });


    }

    /**
     * Cancels subscription id for the userId read in onCreate; on success the entry at position
     * leaves the active list.
     */
    public void cancelSubscription(String id, int position) {

        // Get API service
        SubscriptionApi apiService = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);

        // Define API Key
        String apiKey = "YOUR_API_KEY";

        Call call = apiService.cancelSubscription(apiKey, userId, id);

        // The callback captures id and position from the call, so the row removed is the one the
        // user confirmed.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                String message;
                // There are two gates: response.isSuccessful() must hold, then code() must be 200. A value other
                // than 200 is shown in the toast; when isSuccessful() fails, the text of response.headers() is
                // shown instead.
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        // Index removal through a copy, written back into the same list object.
                        // Example: with 3 active entries and position 1, the entries at 0 and 2
                        // remain.
                        List temp = new ArrayList<>(activeSubscriptions);
                        temp.remove(position);
                        activeSubscriptions.clear();
                        activeSubscriptions.addAll(temp);


                        if (activeSubscriptions.size() == 0) {
                            // Once no active subscription is left, the stored subscription status
                            // is fetched again.
                            refreshSession();
                        }
                        // recreate rebuilds the activity, whose onCreate and onStart load both
                        // lists from the server again, so the local removal above is replaced by
                        // server data.
                        recreate();
                        message = "اشتراک با موفقیت لغو شد";
                    } else {
                        message = "لغو اشتراک با خطا مواجه شد : " + response.code();
                    }
                } else {
                    message = response.headers().toString();
                }
                Toast.makeText(SubscriptionActivity.this, message, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failed call only logs its stack trace; the user sees no message.
                t.printStackTrace();
            }
        });
    }

}

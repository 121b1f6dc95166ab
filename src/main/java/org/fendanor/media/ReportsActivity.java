/*
 * Shows the signed-in user's reports in a single-column list with pull-to-refresh. onCreate sets
 * locale direction, theme and layout, then initViews binds the views, reads the user id from
 * prefs, attaches a ReportAdapter built over the reports list and starts the first load if the
 * device is connected. loadReports enqueues an asynchronous request, and its callback either
 * appends the returned items and notifies the adapter, or shows the empty layout or a message
 * dialog. The loading flag is raised before each request and lowered in every callback branch, and
 * the refresh listener checks it before clearing the list and loading again.
 */
package org.fendanor.media;

import app.adapters.ReportAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.ReportsApi;
import org.fendanor.media.utils.DisplayUtils;
import org.fendanor.media.utils.GridSpacingItemDecoration;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.NavigationUtils;
import org.fendanor.media.utils.NetworkChecker;
import org.fendanor.media.utils.PrefsHelper;

public class ReportsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ReportAdapter adapter;
    private ProgressBar progressBar;
    private RelativeLayout emptyLayout;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout shimmerView;
    private TextView emptyText;
    private RelativeLayout adView;
    /**
     * Grows through addAll in the success callback and is emptied by the refresh listener; it is
     * handed to ReportAdapter in initViews, and notifyDataSetChanged follows each change made
     * here.
     */
    private List reports = new ArrayList<>();
    /**
     * True from just before a request is enqueued until any branch of its callback runs; while
     * true, a swipe refresh does nothing.
     */
    private boolean loading = false;
    /**
     * Read by both callbacks: an empty result or a failure shows the empty layout only while this
     * is 1, and the refresh listener sets it back to 1 before reloading.
     */
    private int page = 1;
    private int offset = 0;
    private int retryCount = 0;
    private boolean hasMore = true;
    /**
     * Replaced in initViews by the stored user id; a null value there stops the first load and
     * shows the login prompt instead.
     */
    private String userId = "";

    /**
     * Builds the API service, enqueues the request for userId and returns at once; views and
     * reports change only later, in the callback.
     */
    private void loadReports(String userId, int pageNumber) {
        ReportsApi apiService = RetrofitClient.getRetrofitInstance().create(ReportsApi.class);
        Call call = apiService.getUserReports("YOUR_API_KEY", userId);
        // Raised before enqueue so a refresh pulled while this request is out is ignored instead
        // of clearing the list under it.
        loading = true;
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only status 200 counts as success; the progress bar, shimmer and refresh spinner
                // are stopped in this branch and in both failure paths.
                if (response.code() == 200) {
                    loading = false;
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerView.setVisibility(View.GONE);
                    // An empty first page shows the empty layout with fixed text; anything else
                    // hides it and appends. Example: after a refresh, reports is empty and page is
                    // 1; a 200 with 0 items shows the empty layout, while a 200 with 3 items
                    // leaves reports at 3 entries.
                    if (((List) response.body()).size() == 0 && page == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(" چیزی پیدا نشد");
                        page = 1;
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        reports.addAll((Collection) response.body());
                    }
                    // Runs in both branches, so the list redraws even when nothing was appended.
                    adapter.notifyDataSetChanged();
                } else {
                    // Any value from code() other than 200 ends loading and shows
                    // response.message() in a MessageDialog.
                    loading = false;
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerView.setVisibility(View.GONE);
                    MessageDialog messageDialog = new MessageDialog(ReportsActivity.this);
                    messageDialog.show(response.message());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                shimmerView.setVisibility(View.GONE);
                MessageDialog messageDialog = new MessageDialog(ReportsActivity.this);
                messageDialog.show(t.getMessage());
                // The empty layout appears only when the first page fails; rows already shown stay
                // visible.
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Must run after setContentView, because every findViewById here searches that layout; it also
     * starts the first load, so the adapter is attached before any callback can notify it.
     */
    private void initViews() {
        swipeRefresh = findViewById(R.id.swipe_layout);
        emptyLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerView = findViewById(R.id.shimmer_view_container);
        emptyText = findViewById(R.id.tv_noitem);
        adView = findViewById(R.id.adView);
        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("گزارش های شما");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        Button clearCW = findViewById(R.id.continue_watching_clear_btn);
        // The layout includes a clear button that this screen hides.
        clearCW.setVisibility(View.GONE);
        PrefsHelper prefsHelper = new PrefsHelper(getApplicationContext());
        userId = prefsHelper.getString("USER_COLUMN_USER_ID");
        this.recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 gives one column, and the decoration adds 0 dp spacing with edges
        // included.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DisplayUtils.dpToPx(this, 0), true));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 100 off-screen rows bound instead of rebinding them on scroll.
        this.recyclerView.setItemViewCacheSize(100);
        adapter = new ReportAdapter(this, reports);
        recyclerView.setAdapter(adapter);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A request in flight would append to the emptied list, so the refresh waits for it.
                if (loading) return;
                // Views, page and list are reset and the adapter notified before reloading, so old
                // rows are gone while the new request is out.
                recyclerView.removeAllViews();
                page = 1;
                reports.clear();
                adapter.notifyDataSetChanged();
                NetworkChecker networkChecker = new NetworkChecker(ReportsActivity.this);
                if (networkChecker.isConnected()) {
                    loadReports(userId, page);
                } else {
                    emptyText.setText(getString(R.string.no_internet));
                    shimmerView.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The first load checks connectivity first, then that a user id was stored.
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            if (userId != null) {
                loadReports(userId, page);
            } else {
                emptyText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                shimmerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            emptyText.setText(getString(R.string.no_internet));
            shimmerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the slide transition for the close that super.onBackPressed started.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale direction and the dark theme are applied before setContentView, so the inflated
        // views pick them up.
        NavigationUtils.applyLocaleDirection(this);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_movies);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen with the same slide animation as back.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

}

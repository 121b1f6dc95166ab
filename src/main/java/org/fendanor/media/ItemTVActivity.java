/*
 * Shows a paged grid of live TV channels for one category, loaded through LiveTvApi with raw Call
 * and List types. onCreate builds a 3- or 2-column grid with ChannelAdapter, adds a bottom-scroll
 * listener that raises page and calls loadChannels, and sends swipe-to-refresh to reload.
 * loadChannels keeps its call in pendingCall and appends each response body directly to the shared
 * items list. Paging stops only when a page comes back empty. reload cancels the pending call,
 * clears the list and requests page 1 again.
 */
package org.fendanor.media;

import app.adapters.ChannelAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.LiveTvApi;
import org.fendanor.media.utils.NetworkChecker;

public class ItemTVActivity extends AppCompatActivity {

    ProgressBar progressBar;
    RecyclerView recyclerView;
    ChannelAdapter tvAdapter;
    RelativeLayout shimmerContainer, coordinatorLayout;
    GridLayoutManager layoutManager;
    /**
     * Set by the scroll listener before a next-page request and cleared in both callbacks, so only
     * one such request runs at a time.
     */
    boolean loading = false;
    /**
     * Page last requested, starting at 1; stepped back by one when a later page fails so the next
     * bottom scroll asks for it again.
     */
    int page = 1;
    String itemId = "";
    String itemType = "";
    /**
     * Set only when a page returns no channels; reload clears it.
     */
    boolean endReached = false;
    /**
     * Raw list shared with ChannelAdapter; response bodies are added to it unchanged and reload
     * clears it.
     */
    List items = new ArrayList<>();
    /**
     * Last enqueued request, kept so reload can cancel it.
     */
    Call pendingCall;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView noItemText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and right-to-left layout direction are set before super.onCreate and
        // setContentView so the inflated views use them.
        setTheme(R.style.AppThemeDark);
        Configuration conf = getResources().getConfiguration();
        conf.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        noItemText = findViewById(R.id.tv_noitem);
        recyclerView = findViewById(R.id.recyclerView);
        itemId = getIntent().getStringExtra("id");
        itemType = getIntent().getStringExtra("type");
        // Landscape shows 3 channels per row and portrait 2.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        tvAdapter = new ChannelAdapter(this, items, "page");
        recyclerView.setAdapter(tvAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list can't scroll further down
                if (!recyclerView.canScrollVertically(1)) {
                    // The page number rises before the request, so after page 1 the first bottom
                    // hit asks for page 2.
                    if (!loading && !endReached) {
                        page = page + 1;
                        loading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadChannels(page, itemType);
                    }
                }
            }
        });

        NetworkChecker networkChecker = new NetworkChecker(this);
        // Only a connected device gets the first request; otherwise the no-item text is set and
        // the empty view shown until a swipe retries.
        if (networkChecker.isConnected()) {
            loadChannels(page, itemType);
        } else {
            noItemText.setText("به اینترنت متصل نیستید");
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setOnRefreshListener(this::reload);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always asks for channels of category itemId on currentPage.
     */
    private void loadChannels(int currentPage, String itemType) {
        LiveTvApi service = RetrofitClient.getRetrofitInstance().create(LiveTvApi.class);
        Call call = service.getTvChannelByCategory("YOUR_API_KEY", itemId, currentPage);
        pendingCall = call;

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only a response whose code() is exactly 200 adds channels. Any other value only
                // clears the loading state, shows the empty view on page 1 and steps a later page
                // back.
                if (response.code() == 200) {

                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                    // Unlike the movie screen, a short page does not end paging; only an empty one
                    // does. For example, if page 3 holds 5 channels, the next bottom scroll asks
                    // for page 4, and only its empty reply sets endReached.
                    if (((List) response.body()).size() == 0) {
                        endReached = true;
                    }
                    // The empty view appears only when the very first page is empty; an empty
                    // later page keeps the loaded channels on screen.
                    if (((List) response.body()).size() == 0 && page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    // The body is cast to a raw Collection and added as-is, so its elements must
                    // be whatever ChannelAdapter expects.
                    if (((List) response.body()).size() > 0) {
                        items.addAll((Collection) response.body());
                    }
                    tvAdapter.notifyDataSetChanged();
                    // reload hides the list, so page 1 makes it visible again and replays the
                    // layout animation.
                    if (page == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {

                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        page = page - 1;
                    }
                }
                // Runs after any response; the shimmer placeholder fades over 600 ms and is then
                // removed, and the visibility check keeps the fade from starting twice.
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                if (shimmerContainer.getVisibility() == View.VISIBLE) {
                    shimmerContainer.animate().alpha(0f).setDuration(600).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            shimmerContainer.setVisibility(View.GONE);
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {

                // A request that reload cancelled is stale and changes nothing.
                if (call.isCanceled()) {
                    return;
                }
                // Clearing loading and stepping the page back lets a later bottom scroll retry the
                // failed page.
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                } else {
                    page = page - 1;
                }
            }
        });
    }

    /**
     * Back to page 1 with endReached cleared. A request still in flight is cancelled and the list
     * is emptied and the adapter notified before reloading, so old channels are not kept alongside
     * new ones.
     */
    private void reload() {
        // Cancelling sends the old call to onFailure with isCanceled true, which returns at once,
        // so its channels are never added after the clear.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        recyclerView.setVisibility(View.GONE);
        recyclerView.clearAnimation();
        coordinatorLayout.setVisibility(View.GONE);
        endReached = false;
        page = 1;
        items.clear();
        // Dropping the child views along with the adapter notice clears the old channels from the
        // screen before the new first page loads.
        recyclerView.removeAllViews();
        tvAdapter.notifyDataSetChanged();
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            loadChannels(page, itemType);
        } else {
            noItemText.setText("به اینترنت متصل نیستید");
            swipeRefreshLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }
}

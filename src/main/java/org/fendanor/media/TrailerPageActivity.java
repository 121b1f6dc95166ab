/*
 * Shows a paged grid of trailers from the series API, adding a page each time the user scrolls to
 * the bottom and rebuilding from page 1 on swipe-to-refresh. onCreate sets the layout direction
 * and toolbar, then initViews wires the adapter and both listeners before loadPage asks for page
 * 1, and only when the device is online. loadPage's callback turns each Slide in the response into
 * a CommonModels and appends it to the static trailers list, which the adapter and getTrailers
 * share. The fields loading, endReached and page decide whether scrolling may request more.
 * pendingCall keeps the latest request so that refresh can cancel it.
 */
package org.fendanor.media;

import app.adapters.TrailerAdapter;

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
import java.util.List;
import java.util.Locale;

import org.fendanor.media.models.CommonModels;
import org.fendanor.media.models.home_content.Slide;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.TvSeriesApi;
import org.fendanor.media.utils.NetworkChecker;
import org.fendanor.media.utils.ShareHelper;
import org.fendanor.media.utils.GridSpacingItemDecoration;

public class TrailerPageActivity extends AppCompatActivity {
    /**
     * True while a scroll-triggered request is outstanding, which blocks further scroll requests.
     * It is cleared by any response and by any failure that was not a cancellation.
     */
    private boolean loading = false;
    /**
     * Set once a page comes back with fewer than 15 items. onCreate and a refresh that finds the
     * device online reset it.
     */
    private boolean endReached = false;
    /**
     * The page last requested. Scrolling increments it before the request, and a failed later page
     * decrements it again.
     */
    private int page = 1;
    private RelativeLayout coordinatorLayout;
    private TrailerAdapter adapter;
    private TextView noItemText;
    /**
     * Static, so every instance of this activity shares one list and the list outlives the
     * activity. The adapter holds this same list object, so appends and clears show once it is
     * notified.
     */
    private static List<CommonModels> trailers = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProgressBar itemProgressBar;
    private SwipeRefreshLayout swipeLayout;
    /**
     * The most recent request, replaced by every loadPage call, so that a refresh cancels only the
     * latest one.
     */
    private Call pendingCall;
    ProgressBar loadingProgress;

    private void initViews(){
        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.setVisibility(View.VISIBLE);

        itemProgressBar = findViewById(R.id.item_progress_bar);
        swipeLayout = findViewById(R.id.swipe_layout);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        noItemText = findViewById(R.id.tv_noitem);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);

        // Landscape gets two columns and portrait one. Both use the spacing
        // ShareHelper.getPixelSize returns for 0.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ShareHelper.getPixelSize(this,0), true));
        }
        else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, ShareHelper.getPixelSize(this, 0), true));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter gets the shared list itself, not a copy. That is why loadPage can add items
        // and then simply call notifyDataSetChanged.
        adapter = new TrailerAdapter(TrailerPageActivity.this, trailers, "list");
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list can't scroll further down
                if (!recyclerView.canScrollVertically(1)) {
                    if (!loading && !endReached) {
                        coordinatorLayout.setVisibility(View.GONE);
                        // Example: once page 1 is shown, reaching the bottom requests page 2. If
                        // page 2 fails, the callback steps page back to 1, so the next bottom
                        // scroll asks for page 2 again.
                        page++;
                        loading = true;
                        itemProgressBar.setVisibility(View.VISIBLE);
                        loadPage(page);
                    }
                }
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A request still in flight is cancelled, so its page is not added to the new list.
                if(pendingCall != null){
                    pendingCall.cancel();
                }
                page = 1;
                coordinatorLayout.setVisibility(View.GONE);
                // The old items are cleared and the adapter notified before the new request, so
                // stale trailers are gone while the refresh runs.
                trailers.clear();
                recyclerView.removeAllViews();
                recyclerView.clearAnimation();

                recyclerView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                // When offline, no request is made, endReached is left as it was, and the list
                // stays empty under the no-internet message.
                if(new NetworkChecker(TrailerPageActivity.this).isOnline()){
                    endReached = false;
                    loadPage(page);
                }
                else {
                    noItemText.setText(getResources().getString(R.string.no_internet));
                    swipeLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The parameter shadows the page field, and the callbacks read the field through
     * TrailerPageActivity.this. Clearing on page 1 covers the first load in onCreate as well as
     * refresh.
     */
    private void loadPage(int page){
        if(page == 1){
            trailers.clear();
        }
        TvSeriesApi api_interface = RetrofitClient.getRetrofitInstance().create(TvSeriesApi.class);
        // Call and Callback are used as raw types, so the body is cast to a List of Slide below.
        Call call = api_interface.getTrailer("YOUR_API_KEY", page);
        pendingCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only status 200 counts as success; every other code takes the failure branch
                // below.
                if (response.code() == 200) {
                    loading = false;
                    itemProgressBar.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    // a page with fewer than 15 items is the last one
                    if(((List) response.body()).size() < 15){
                        endReached = true;
                    }
                    // The empty-result layout appears only when the first page is empty. An empty
                    // later page just ends paging.
                    if(((List) response.body()).size() == 0 && TrailerPageActivity.this.page == 1){
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    // Each Slide is copied into a new CommonModels and appended, so the list keeps
                    // the order of the response.
                    for (int i = 0; i < ((List) response.body()).size(); i++) {
                        Slide item = (Slide) ((List) response.body()).get(i);
                        CommonModels trailer = new CommonModels();
                        trailer.setId(item.getId());
                        trailer.setTitle(item.getTitle());
                        trailer.setImageUrl(item.getImageLink());
                        trailer.setdescription(item.getDescription());
                        trailer.setVideoType(item.getActionType());
                        trailer.setReleaseDate(item.getActionBtnText());
                        trailer.setFileSize(item.getActionId());
                        trailer.setPosterUrl(item.getActionUrl());
                        trailer.setBrief(item.getdate());

                        trailers.add(trailer);
                    }
                    adapter.notifyDataSetChanged();
                    // Only the first page reveals the list and plays its layout animation. Later
                    // pages are appended to a list that is already visible.
                    if(TrailerPageActivity.this.page == 1){
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {
                    // Any status other than 200 counts as failure; loading is cleared and a later
                    // page stepped back so scrolling requests it again, and the message layout
                    // appears only if page 1 failed.
                    loading = false;
                    itemProgressBar.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    if(TrailerPageActivity.this.page == 1){
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        TrailerPageActivity.this.page--;
                    }

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A request that refresh cancelled is stale and changes nothing.
                if(call.isCanceled()){
                    return;
                }
                // Same clean-up as the non-200 branch: loading is cleared, every spinner is
                // hidden, and page 1 shows the message while a later page steps back.
                loading = false;
                itemProgressBar.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if(TrailerPageActivity.this.page == 1){
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
                else {
                    TrailerPageActivity.this.page--;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press and the toolbar home button both leave with the same slide animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Forces the layout direction of the fa locale before setContentView, so the layout is
        // inflated with that direction.
        Configuration conf = getResources().getConfiguration();
        conf.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());

        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_list_dark);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("\u0631\u06cc\u0644\u0632");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A new instance starts paging again; page is already 1 as an instance field.
        endReached = false;
        initViews();
        if(new NetworkChecker(this).isOnline()){
            loadPage(page);
        }
        else {
            noItemText.setText(getResources().getString(R.string.no_internet));
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the shared static list itself, so callers see later appends and clears.
     */
    public static List getTrailers() {
        if(trailers != null) {
            return trailers;
        } else {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

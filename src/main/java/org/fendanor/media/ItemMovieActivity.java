/*
 * Shows a paged grid of movies or music fetched from the server for one item, such as a country,
 * genre or star, or for all movies or the latest series. onCreate reads the intent extras and
 * picks the grid and adapter from type_load. It also adds a bottom-scroll listener that raises
 * page and calls loadMovies, and sends swipe-to-refresh to reload. loadMovies picks an endpoint,
 * keeps the call in pendingCall and enqueues it. Its callback turns each Video into a CommonModels
 * entry in the shared items list and updates loading, endReached and page. reload cancels
 * pendingCall, empties items and starts again at page 1.
 */
package org.fendanor.media;

import app.adapters.ActorMoviesAdapter;
import app.adapters.MusicAdapter;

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
import java.util.Objects;

import org.fendanor.media.models.CommonModels;
import org.fendanor.media.models.home_content.Video;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.MovieApi;
import org.fendanor.media.utils.NavigationUtils;
import org.fendanor.media.utils.NetworkChecker;

public class ItemMovieActivity extends androidx.appcompat.app.AppCompatActivity {

    ProgressBar progressBar;
    RecyclerView recyclerView;
    MusicAdapter musicAdapter;
    ActorMoviesAdapter movieAdapter;
    RelativeLayout shimmerContainer, coordinatorLayout;
    GridLayoutManager layoutManager;
    /**
     * True only while a scroll-triggered request is in flight; the scroll listener sets it and
     * both callbacks clear it, so a second bottom hit can't start a duplicate request.
     */
    boolean loading = false;
    /**
     * Page most recently requested, starting at 1; the callbacks step it back by one when a later
     * page fails so the same page is asked for again.
     */
    int page = 1;
    String itemId = "";
    String itemType = "";
    /**
     * Stays "movie" unless the type_load extra is given; "music" selects MusicAdapter and the
     * music grid, and the value is also sent with genre requests.
     */
    String loadType = "movie";
    /**
     * Set once a short page arrives and cleared only by reload; while true the scroll listener
     * requests nothing more.
     */
    boolean endReached = false;
    /**
     * Shared with whichever adapter onCreate builds; the callback appends to it and reload clears
     * it, each time followed by notifyDataSetChanged on that adapter.
     */
    List<CommonModels> items = new ArrayList<>();
    /**
     * Last enqueued request, kept so reload can cancel it before starting over.
     */
    Call<List<Video>> pendingCall;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView noItemText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the layout direction are applied before super.onCreate and setContentView,
        // so the inflated views pick up the dark theme and right-to-left layout.
        NavigationUtils.applyLocaleDirection(this);
        setTheme(R.style.AppThemeDark);
        Configuration conf = getResources().getConfiguration();
        conf.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        // The action bar was installed on the line above, so requireNonNull only throws if that
        // failed; the title comes from the "title" extra.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        noItemText = findViewById(R.id.tv_noitem);
        recyclerView = findViewById(R.id.recyclerView);
        // A missing "id" extra leaves itemId null, and loadMovies then fetches the plain movie
        // list.
        itemId = getIntent().getStringExtra("id");
        itemType = getIntent().getStringExtra("type");
        if (getIntent().getStringExtra("type_load") != null) {
            loadType = getIntent().getStringExtra("type_load");
        }
        RecyclerView.Adapter<?> mAdapter;
        // Music uses 4 columns in landscape and 2 in portrait; other content uses 6 and 3.
        if (loadType != null && loadType.equals("music")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
            } else {
                layoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            musicAdapter = new MusicAdapter(this, items, "genre");
            mAdapter = musicAdapter;
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager = new GridLayoutManager(getApplicationContext(), 6, GridLayoutManager.VERTICAL, false);
            } else {
                layoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            movieAdapter = new ActorMoviesAdapter(this, items);
            mAdapter = movieAdapter;
        }
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list can't scroll further down
                if (!recyclerView.canScrollVertically(1)) {
                    // The loading flag allows one pending request at a time. endReached stops
                    // paging once the last page has come back. The page number is raised before
                    // the request, so after page 1 the first bottom hit asks for page 2.
                    if (!loading && !endReached) {
                        page = page + 1;
                        loading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMovies(page, itemType);
                    }
                }
            }
        });
        NetworkChecker networkChecker = new NetworkChecker(this);
        // The first page is requested only when a connection is reported; otherwise the no-item
        // text is set and the empty view shown, and a later swipe can retry.
        if (networkChecker.isConnected()) {
            loadMovies(page, itemType);
        } else {
            noItemText.setText("به اینترنت متصل نیستید");
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
        // Pull-to-refresh discards everything loaded so far and starts again from page 1.
        swipeRefreshLayout.setOnRefreshListener(this::reload);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen with the same slide animation as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The endpoint is chosen in this order: null itemId gives all movies, then "country", then
     * "genre" (case-insensitive, with loadType), then "series" (case-insensitive), and any other
     * type asks by star id. When itemId is set, type must be non-null because it is compared
     * directly.
     */
    private void loadMovies(int currentPage, String type) {
        MovieApi service = RetrofitClient.getRetrofitInstance().create(MovieApi.class);
        Call<List<Video>> call;
        if (itemId == null) {
            call = service.getMovies("YOUR_API_KEY", currentPage);
        } else if (type.equals("country")) {
            call = service.getMovieByCountryId("YOUR_API_KEY", itemId, currentPage);
        } else if (type.equalsIgnoreCase("genre")) {
            call = service.getMovieByGenreId("YOUR_API_KEY", itemId, page, loadType);
        } else if (type.equalsIgnoreCase("series")) {
            call = service.getTvSerieslast("YOUR_API_KEY", page);
        } else {
            call = service.getMovieByStarId("YOUR_API_KEY", itemId, currentPage);
        }
        // Stored before enqueueing so a reload during the request can cancel this exact call.
        pendingCall = call;
        call.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                // Only a response whose code() is exactly 200 adds items. Any other value just clears
                // the loading state, shows the empty view on page 1 and steps a later page back.
                if (response.code() == 200) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    // A page of fewer than 15 (the server's page size) is the last one until reload.
                    // An empty page 1 shows the empty view instead of the list.
                    if (response.body().size() < 15) {
                        endReached = true;
                    }
                    if (response.body().size() == 0 && page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    // Each Video becomes a new CommonModels appended after the existing items, so
                    // later pages extend the list instead of replacing it. For example, page 1
                    // with 15 results and then page 2 with 7 leaves 22 items and sets endReached.
                    for (int i = 0; i < response.body().size(); i++) {
                        Video content = response.body().get(i);
                        CommonModels commonModel = new CommonModels();
                        commonModel.setImageUrl(content.getThumbnailUrl());
                        commonModel.setTitle(content.getTitle());
                        commonModel.setimdb(content.getimdbrating());
                        commonModel.setQuality(content.getimdbrating());
                        commonModel.setReleaseDate(content.getRelease());
                        commonModel.setisPersian(content.getisPersian());
                        if (content.getupdate_details() != null) {
                            commonModel.setupdate_details(content.getupdate_details());
                        }
                        // An item counts as a series when the whole request was for series or when
                        // its own flag is "1"; otherwise it is marked as a movie.
                        if (type.equalsIgnoreCase("series") || content.getIsTvseries().equals("1")) {
                            commonModel.setVideoType("tvseries");
                        } else {
                            commonModel.setVideoType("movie");
                        }
                        commonModel.setId(content.getVideosId());
                        items.add(commonModel);
                    }
                    // Only the adapter matching loadType exists, so the same test that built it
                    // chooses which one to notify.
                    if (loadType != null && loadType.equals("music")) {
                        musicAdapter.notifyDataSetChanged();
                    } else {
                        movieAdapter.notifyDataSetChanged();
                    }
                    // reload hides the list, so the first page makes it visible again and replays
                    // the layout animation; later pages just append.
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
                // Runs after every response, success or not. The shimmer placeholder fades over
                // 600 ms and is then removed, and the visibility check means the fade starts only
                // once.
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
            public void onFailure(Call<List<Video>> call, Throwable t) {
                // A request that reload cancelled is stale and changes nothing.
                if (call.isCanceled()) {
                    return;
                }
                // Clearing loading and stepping the page back lets the next bottom scroll retry
                // the failed page.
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
     * Resets paging to page 1 with endReached cleared. A request still in flight is cancelled and
     * the old items are removed and the adapter notified before the new request, so stale pages
     * are not mixed with fresh ones.
     */
    private void reload() {
        // Cancelling makes the old request end in onFailure with isCanceled true, which returns
        // early, so the old results never reach the cleared list.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        recyclerView.setVisibility(View.GONE);
        recyclerView.clearAnimation();
        coordinatorLayout.setVisibility(View.GONE);
        endReached = false;
        page = 1;
        items.clear();
        // Removing the child views together with notifying the adapter makes sure no rows from the
        // old list stay on screen before the new page arrives.
        recyclerView.removeAllViews();
        if (loadType != null && loadType.equals("music")) {
            musicAdapter.notifyDataSetChanged();
        } else {
            movieAdapter.notifyDataSetChanged();
        }
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            loadMovies(page, itemType);
        } else {
            noItemText.setText("به اینترنت متصل نیستید");
            swipeRefreshLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Shows the genre list in an activity. onCreate sets the dark theme and layout, then setupViews
 * binds the views and attaches a one-column grid backed by the shared genres list. If the network
 * checker reports a connection, setupViews then starts loadGenres. loadGenres fetches the full
 * genre list, turns each AllGenre into a CommonModels entry and tells the adapter to redraw. Every
 * load outcome updates shared state: the genres list, the swipe spinner, the shimmer placeholder
 * and the empty-state layout. Pull to refresh empties the list, then repeats the same connectivity
 * check and load.
 */
package org.fendanor.media.nav_fragments;

import app.adapters.GenreAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;
import org.fendanor.media.models.home_content.AllGenre;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.GenreApi;
import org.fendanor.media.utils.GridSpacingItemDecoration;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.NetworkChecker;
import org.fendanor.media.utils.ShareHelper;

/**
 * The back key and the toolbar up arrow both close the screen with the same slide-in-left,
 * slide-out-right animation pair.
 */
public class GenreFragment extends AppCompatActivity {


    private TextView pageTitle;
    private RecyclerView recyclerView;


    /**
     * The same object is passed to GenreAdapter in setupViews and is never reassigned. Loads
     * change it in place and then call notifyDataSetChanged.
     */
    private List genres = new ArrayList();

    private GenreAdapter adapter;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Serves as the empty or error state. It is shown for an empty reply, a failed reply or call,
     * and no network, and hidden when data arrives or a refresh starts.
     */
    private RelativeLayout coordinatorLayout;
    /**
     * Loading placeholder, hidden once a load finishes or when there is no network; nothing in
     * this class makes it visible again.
     */
    RelativeLayout shimmerContainer;
    /**
     * Only ever set to the no-internet message; the empty-reply and error cases leave its text as
     * it was.
     */
    private TextView noItemText;
    private RelativeLayout adView;
    private LinearLayout searchRootLayout;
    private CardView searchBar;
    private ImageView btMenu;
    private ImageView searchIcon;
    private int currentPage = 0;
    private boolean hasMore = true;

    /**
     * A successful reply replaces the genres, so a load that overlaps another does not show every
     * genre twice.
     */
    private void loadGenres() {
        // A new GenreApi proxy is built from the shared Retrofit instance on each load.
        GenreApi api = RetrofitClient.getRetrofitInstance().create(GenreApi.class);
        // Retrofit on Android delivers onResponse and onFailure on the main thread, which lets
        // both callbacks change views directly.
        api.getGenre("YOUR_API_KEY").enqueue(new Callback<List<AllGenre>>() {
            @Override
            public void onResponse(Call<List<AllGenre>> call, Response<List<AllGenre>> response) {
                int statusCode = response.code();
                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // takes the fetch-error branch.
                if (statusCode == 200) {
                    shimmerContainer.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    List<AllGenre> data = response.body();
                    // An empty reply shows the empty-state layout but still falls through to
                    // clearing the list and notifying the adapter, so old rows disappear.
                    if (data.size() == 0) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    genres.clear();
                    for (int i = 0; i < data.size(); i++) {
                        AllGenre item = response.body().get(i);
                        // Genre fields map onto CommonModels as id, name as title, image URL,
                        // description as brief, and the slug into the quality field.
                        CommonModels model = new CommonModels();
                        model.setId(item.getGenreId());
                        model.setTitle(item.getName());
                        model.setImageUrl(item.getImageUrl());
                        model.setBrief(item.getDescription());
                        model.setQuality(item.getSlug());
                        genres.add(model);
                    }
                    // The list was rebuilt wholesale rather than changed item by item, so the
                    // whole adapter is redrawn.
                    adapter.notifyDataSetChanged();
                } else {
                    // On a non-200 reply the existing genres are left in place, while the spinner
                    // and placeholder stop and the error dialog and empty state appear.
                    swipeLayout.setRefreshing(false);
                    shimmerContainer.setVisibility(View.GONE);
                    MessageDialog messageDialog = new MessageDialog(GenreFragment.this);
                    messageDialog.show(getString(R.string.fetch_error));
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<AllGenre>> call, Throwable t) {
                // A network or response-conversion failure gets the same handling as a non-200
                // reply.
                swipeLayout.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                MessageDialog messageDialog = new MessageDialog(GenreFragment.this);
                messageDialog.show(getString(R.string.fetch_error));
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied right after the activity finishes, so the exit uses the slide pair instead of
        // the default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so the inflated views pick up the dark theme.
        setTheme(R.style.AppThemeDark);
        // setupViews looks up its ids in this layout; findViewById returns null for an id the
        // layout lacks, and the first use of that view would then throw.
        setContentView(R.layout.layout_country);
        setupViews();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes with the same slide pair as back, and the event still falls
        // through to the super method, whose result is returned.
        if(id== android.R.id.home){
            this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        // With the toolbar as the action bar, the up arrow enabled below arrives in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("ژانر ها");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        adView=findViewById(R.id.adView);

        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeLayout = findViewById(R.id.swipe_layout);
        recyclerView = findViewById(R.id.recyclerView);
        noItemText = findViewById(R.id.tv_noitem);
        searchRootLayout=findViewById(R.id.search_root_layout);
        searchBar=findViewById(R.id.search_bar);
        btMenu=findViewById(R.id.bt_menu);
        pageTitle=findViewById(R.id.page_title_tv);
        searchIcon=findViewById(R.id.search_iv);

        // One column with zero spacing makes the grid behave as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, ShareHelper.dpToPx(this, 0), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the shared genres list, so later loads only need notifyDataSetChanged
        // to show new rows.
        adapter = new GenreAdapter(this, genres, "genre", "", "movie");
        recyclerView.setAdapter(adapter);
        NetworkChecker networkChecker = new NetworkChecker(this);
        // Without a connection no request is made: the no-internet text and empty state show and
        // the placeholder is hidden.
        if (networkChecker.isNetworkAvailable()) {
            loadGenres();
        } else {
            noItemText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the empty state and empties the list before reloading, so the screen stays
                // blank while the request runs.
                coordinatorLayout.setVisibility(View.GONE);
                recyclerView.removeAllViews();
                genres.clear();
                adapter.notifyDataSetChanged();
                NetworkChecker networkChecker = new NetworkChecker(GenreFragment.this);
                if (networkChecker.isNetworkAvailable()) {
                    loadGenres();
                } else {
                    noItemText.setText(getString(R.string.no_internet));
                    // The spinner must be stopped here, since no request callback will run to stop
                    // it when offline.
                    swipeLayout.setRefreshing(false);
                    shimmerContainer.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}

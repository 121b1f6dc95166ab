/*
 * Shows the signed-in user's saved titles as a one- or two-column list that grows one page at a
 * time from the server. onCreateView keeps the host activity, and onViewCreated then hands the
 * view to setupViews, which finds the views, reads the stored user id, wires the scroll and swipe
 * listeners and starts the first request. Each request goes through loadFavorites, whose callback
 * turns every returned Movie into a CommonModels row and appends it to the favourites list the
 * adapter displays. The page and loading fields are shared by the scroll listener, the swipe
 * refresh and the callback.
 */
package account;

import app.adapters.FavouriteAdapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.MainActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;
import org.fendanor.media.models.Movie;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.FavouriteApi;
import org.fendanor.media.utils.GridSpacingItemDecoration;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.NetworkChecker;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.ShareHelper;

public class FavouriteFragment extends Fragment {

    /**
     * Rows shown by favouriteAdapter, which is built on this same list object, so rows are added
     * or cleared here and the adapter is then notified.
     */
    private List favourites = new ArrayList<>();
    private FavouriteAdapter favouriteAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RelativeLayout emptyLayout;
    private MainActivity activity;
    /**
     * Set before a page request from the scroll listener, and cleared when the response returns,
     * the call fails, or no request is made because the user is not logged in.
     */
    private boolean loading = false;
    /**
     * Pages count from 1. A swipe refresh resets the counter to 1, and so does finding the user
     * not logged in. A failed request steps it back by one.
     */
    private int page = 1;
    private int totalPages = 0;
    private int pageSize = 0;
    private boolean hasMore = true;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Read from preferences in setupViews; a null value selects the login prompt instead of a
     * request or a fetch-error message.
     */
    private String userId = "";
    private TextView noItemText;
    /** "list" is the watch list; FavoritesFragment asks for the favourites. */
    protected String listType = "list";

    public FavouriteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Used for the preferences helper, network checker, adapter and dialogs; setupViews runs
        // after this, so it is already set there.
        activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_list, null);
    }

    /**
     * Requests one page of the list named by listType for the given user and appends the result;
     * it never clears the list, so a caller wanting a fresh list must clear favourites first, as
     * the swipe refresh does.
     */
    private void loadFavorites(String forUserId, int pageToLoad) {
        FavouriteApi apiService = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        apiService.getFavoriteList("YOUR_API_KEY", forUserId, pageToLoad, listType).enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                // Any status other than 200 goes to onFailure below with the response message, so
                // it gets the same dialog and page step-back as a network error.
                if (response.code() == 200) {
                    loading = false;
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    // Only an empty first page counts as an empty list; an empty later page keeps
                    // the rows already shown and adds nothing.
                    if (response.body().size() == 0 && page == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        noItemText.setText(" چیزی پیدا نشد");
                        page = 1;
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < response.body().size(); i++) {
                        CommonModels commonModels = new CommonModels();
                        commonModels.setImageUrl(response.body().get(i).getThumbnailUrl());
                        commonModels.setTitle(response.body().get(i).getTitle());
                        commonModels.setQuality(response.body().get(i).getVideoQuality());
                        commonModels.setimdb(response.body().get(i).getimdbrating());
                        commonModels.setReleaseDate(response.body().get(i).getRelease());
                        commonModels.setupdate_text(response.body().get(i).getupdate_text());
                        commonModels.setdate_time(response.body().get(i).getdate_time());
                        String videoType;
                        // An isTvseries value of "0" marks a movie; any other value is treated as
                        // a series.
                        if (response.body().get(i).getIsTvseries().equals("0")) {
                            videoType = "movie";
                        } else {
                            videoType = "tvseries";
                        }
                        commonModels.setVideoType(videoType);
                        commonModels.setId(response.body().get(i).getVideosId());
                        commonModels.setisPersian(response.body().get(i).getisPersian());
                        favourites.add(commonModels);
                    }
                    // A single full-list notify after the loop covers every appended row.
                    favouriteAdapter.notifyDataSetChanged();
                } else {
                    onFailure(call, new Throwable(response.message()));
                }
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
                if (!isAdded()) return;
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // With no stored user id the failure is shown as a login prompt rather than a
                // fetch error.
                if (userId == null) {
                    (new MessageDialog(activity)).show(getString(R.string.please_login_first_to_see_favorite_list));
                } else {
                    (new MessageDialog(activity)).show(getString(R.string.fetch_error));
                }
                // A failed later page keeps the items already loaded on screen. Only a failed
                // first page shows the empty layout. The page is stepped back so the next scroll
                // asks for the failed page again.
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // For example, if page 1 fails, page becomes 0, and the next bottom scroll raises
                // it back to 1 before requesting.
                page = page - 1;
            }
        });
    }

    private void setupViews(View rootView) {

        swipeRefresh = rootView.findViewById(R.id.swipe_layout);
        emptyLayout = rootView.findViewById(R.id.coordinator_lyt);
        progressBar = rootView.findViewById(R.id.item_progress_bar);
        noItemText = rootView.findViewById(R.id.tv_noitem);

        PrefsHelper prefsHelper = new PrefsHelper(activity);
        userId = prefsHelper.getString("USER_COLUMN_USER_ID");

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Landscape gets two columns and portrait one; spacing is 0 dp in both, with edges
        // included.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            int spanCount = 2;
            int spacing = 0;
            boolean includeEdge = true;
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, ShareHelper.dpToPx(activity, spacing), includeEdge));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
            int spanCount = 1;
            int spacing = 0;
            boolean includeEdge = true;
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, ShareHelper.dpToPx(activity, spacing), includeEdge));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter holds the favourites list itself, which is why loadFavorites only adds to it
        // and then calls notifyDataSetChanged.
        favouriteAdapter = new FavouriteAdapter(activity, favourites);
        recyclerView.setAdapter(favouriteAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // the last row is reached; the loading check keeps a second page request from
                // starting while one is pending. This runs on scroll state changes, not on every
                // scrolled pixel.
                if (!recyclerView.canScrollVertically(1) && !loading) {
                    // With page 1 on screen, reaching the bottom makes page 2 and requests it; if
                    // the user turns out not to be logged in, page is put back to 1.
                    page = page + 1;
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    final PrefsHelper prefs = new PrefsHelper(activity);
                    // LOGGED is re-read from preferences on each bottom reach, so a change in
                    // login state takes effect without rebuilding the view.
                    if (prefs.getBoolean("LOGGED")) {
                        loadFavorites(userId, page);
                    } else {
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        noItemText.setText(" چیزی پیدا نشد");
                        page = 1;
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Page 1 and an empty list are set before requesting, so the refreshed
                        // first page replaces the rows instead of extending them.
                        recyclerView.removeAllViews();
                        page = 1;
                        favourites.clear();
                        favouriteAdapter.notifyDataSetChanged();
                        NetworkChecker networkChecker = new NetworkChecker(activity);
                        if (networkChecker.isConnected()) {
                            if (prefsHelper.getBoolean("LOGGED")) {
                                loadFavorites(userId, page);
                            } else {
                                swipeRefresh.setRefreshing(false);
                                emptyLayout.setVisibility(View.VISIBLE);
                                noItemText.setText(" چیزی پیدا نشد");
                                page = 1;
                            }
                        } else {
                            noItemText.setText(getString(R.string.no_internet));
                            swipeRefresh.setRefreshing(false);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }
        );

        // The first load checks connectivity, then a stored user id, then the LOGGED flag; each
        // failing check shows the empty layout with its own text instead of requesting.
        NetworkChecker networkChecker = new NetworkChecker(activity);
        if (networkChecker.isConnected()) {
            if (userId != null) {
                if (prefsHelper.getBoolean("LOGGED")) {
                    loadFavorites(userId, page);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    noItemText.setText(" چیزی پیدا نشد");
                    page = 1;
                }
            } else {
                noItemText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noItemText.setText(getString(R.string.no_internet));
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews needs the inflated view and the activity already set in onCreateView.
        setupViews(view);
    }

}

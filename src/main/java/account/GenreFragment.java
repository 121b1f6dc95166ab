/*
 * Shows all genres as a grid fetched in one request, with no paging. The first load waits until
 * the fragment is both visible and has a view: setUserVisibleHint starts it, and onViewCreated
 * calls it again in case visibility was reported before the view existed, while the loaded flag
 * lets this happen once. Swipe refresh goes through reloadGenres, which clears the shared genres
 * list and fetches again regardless of that flag. Title and empty-state texts are read from Hawk
 * storage under fixed keys.
 */
package account;

import app.adapters.GenreAdapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.MainActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;
import org.fendanor.media.models.home_content.AllGenre;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.GenreApi;
import org.fendanor.media.utils.GridSpacingItemDecoration;
import org.fendanor.media.utils.NetworkChecker;
import org.fendanor.media.utils.ShareHelper;

public class GenreFragment extends Fragment {

    /**
     * Shared with genreAdapter; loadGenres appends to it and reloadGenres clears it.
     */
    List genres = new ArrayList<>();
    GenreAdapter genreAdapter;
    RecyclerView recyclerView;
    MainActivity activity;

    RelativeLayout emptyLayout;
    SwipeRefreshLayout swipeRefresh;
    TextView noItemText;
    RelativeLayout shimmerContainer;
    int scrollOffset = 0;
    boolean scrollingDown = true;
    /**
     * Set once the first load has been started, even when it is skipped for lack of a connection.
     */
    boolean loaded = false;

    public GenreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.genre_fragment, container, false);
    }

    /**
     * Fetches the whole genre list; rows are appended on success, so calling this again without
     * clearing genres would show them twice.
     */
    private void loadGenres() {
        GenreApi api = RetrofitClient.getRetrofitInstance().create(GenreApi.class);
        api.getGenre("YOUR_API_KEY").enqueue(new Callback<List<AllGenre>>() {
            @Override
            public void onResponse(Call<List<AllGenre>> call, Response<List<AllGenre>> response) {
                // Any non-200 status and any network failure end the same way: refresh and shimmer
                // stopped, empty layout shown.
                if (response.code() == 200) {
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (response.body().size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < response.body().size(); i++) {
                        CommonModels genreItem = new CommonModels();
                        genreItem.setId(response.body().get(i).getGenreId());
                        genreItem.setTitle(response.body().get(i).getName());
                        genreItem.setImageUrl(response.body().get(i).getImageUrl());
                        genres.add(genreItem);
                    }
                    genreAdapter.notifyDataSetChanged();
                    // The list is made visible again here because reloadGenres hides it before
                    // requesting.
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.startLayoutAnimation();
                } else {
                    swipeRefresh.setRefreshing(false);
                    shimmerContainer.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<AllGenre>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Resets the screen for a swipe refresh: hides the empty layout and the list, empties the
     * shared list, then fetches, or shows the no-internet text when offline.
     */
    private void reloadGenres() {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.removeAllViews();
        recyclerView.setVisibility(View.GONE);
        recyclerView.clearAnimation();
        genres.clear();
        genreAdapter.notifyDataSetChanged();
        NetworkChecker networkChecker = new NetworkChecker(this.getContext());
        if (networkChecker.isConnected()) {
            loadGenres();
        } else {
            noItemText.setText((CharSequence) Hawk.get("no_internet"));
            shimmerContainer.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Make sure that we are currently visible. A pager may say so before the view exists;
        // onViewCreated then asks again.
        if (isVisibleToUser && getView() != null) {
            // Check if fragment has loaded
            if (!loaded) {
                // Set before the request so later visibility calls start no second load; because
                // it is also set when offline, only a swipe refresh retries after that.
                loaded = true;
                NetworkChecker networkChecker = new NetworkChecker(this.getContext());
                if (networkChecker.isConnected()) {
                    loadGenres();
                } else {
                    noItemText.setText((CharSequence) Hawk.get("no_internet"));
                    shimmerContainer.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requireActivity().setTitle((CharSequence) Hawk.get("genre"));

        emptyLayout = view.findViewById(R.id.coordinator_lyt);
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        swipeRefresh = view.findViewById(R.id.swipe_layout);

        recyclerView = view.findViewById(R.id.recyclerView);
        noItemText = view.findViewById(R.id.tv_noitem);
        noItemText.setText((CharSequence) Hawk.get("no_item_found"));

        // Landscape uses three columns with 10 dp spacing and portrait two with 8 dp; both include
        // the outer edges.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
            int spanCount = 3; // 3 columns
            int spacing = 10;
            boolean includeEdge = true;
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, ShareHelper.dpToPx(this.getContext(), spacing), includeEdge));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
            int spanCount = 2; // 2 columns
            int spacing = 8;
            boolean includeEdge = true;
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, ShareHelper.dpToPx(this.getContext(), spacing), includeEdge));
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        genreAdapter = new GenreAdapter(activity, genres, "genre", "genre", "movie");
        recyclerView.setAdapter(genreAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The flag flips only after more than 20 px build up. With the flag true, downward
                // moves of 15, 10 and 5 px give offsets of 15 and then 25, and the flip to false
                // comes on the third event, because the check runs before adding. While the flag
                // is false only upward moves (negative dy) build up, and going past -20 flips it
                // back to true.
                if (scrollOffset > 20 && scrollingDown) {
                    scrollingDown = false;
                    scrollOffset = 0;
                } else if (scrollOffset < -20 && !scrollingDown) {
                    scrollingDown = true;
                    scrollOffset = 0;
                }

                if ((scrollingDown && dy > 0) || (!scrollingDown && dy < 0)) {
                    scrollOffset += dy;
                }
            }
        });

        swipeRefresh.setOnRefreshListener(
                () -> reloadGenres()
        );
        // getView() is already set here, so if the pager marked this fragment visible earlier,
        // this repeats the call that was skipped then and starts the first load.
        if (getUserVisibleHint()) setUserVisibleHint(true);
    }
}

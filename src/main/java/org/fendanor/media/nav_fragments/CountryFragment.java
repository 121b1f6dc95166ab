/*
 * Loads every country from the REST API and shows them as a two-column card grid; pull-to-refresh
 * reloads it. The countries list is shared by the adapter and the network callback. reload clears
 * it, the response fills it, and done stops the spinner, hides the shimmer and shows the empty
 * panel when nothing loaded. onCreate must wire the views and adapter before the first reload,
 * since reload touches them all.
 */
package org.fendanor.media.nav_fragments;

import app.adapters.CountryCardAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;
import org.fendanor.media.models.home_content.AllCountry;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.CountryApi;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.NetworkChecker;

/** All countries (Home's "more countries"), as nav_fragments.GenreFragment lists the genres; a tap opens the country's titles. */
public class CountryFragment extends AppCompatActivity {
    /**
     * Backing list handed to the adapter; it is final and filled in place, so notifyDataSetChanged
     * sees every change.
     */
    private final List countries = new ArrayList();
    private CountryCardAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    /**
     * coordinatorLayout serves as the empty/error panel that done toggles, shimmerContainer as the
     * loading placeholder.
     */
    private RelativeLayout coordinatorLayout, shimmerContainer;
    private TextView noItemText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_country);
        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("کشور ها");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeLayout = findViewById(R.id.swipe_layout);
        noItemText = findViewById(R.id.tv_noitem);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new CountryCardAdapter(this, countries, "country");
        recyclerView.setAdapter(adapter);
        // Swipe-to-refresh runs the same reload as the first load.
        swipeLayout.setOnRefreshListener(this::reload);
        reload();
    }

    private void reload() {
        // Hides the empty panel and clears the grid first, so old cards are gone while the new
        // request runs.
        coordinatorLayout.setVisibility(View.GONE);
        countries.clear();
        adapter.notifyDataSetChanged();
        // Offline: the no-internet message goes into the empty panel and no request is made.
        if (!new NetworkChecker(this).isConnected()) {
            noItemText.setText(getString(R.string.no_internet));
            done(true);
            return;
        }
        RetrofitClient.getRetrofitInstance().create(CountryApi.class).getAllCountry("YOUR_API_KEY").enqueue(new Callback<List<AllCountry>>() {
            @Override
            public void onResponse(Call<List<AllCountry>> call, Response<List<AllCountry>> response) {
                // Any status other than 200 is handled exactly as a network failure, with a null
                // Throwable.
                if (response.code() != 200) {
                    onFailure(call, null);
                    return;
                }
                // Each AllCountry becomes one CommonModels card with its id, name and image; a
                // reply of 5 countries gives 5 cards and done(false).
                for (AllCountry c : response.body()) {
                    CommonModels model = new CommonModels();
                    model.setId(c.getCountryId());
                    model.setTitle(c.getName());
                    model.setImageUrl(c.getImageUrl());
                    countries.add(model);
                }
                adapter.notifyDataSetChanged();
                // An empty 200 reply still counts as empty, so the panel shows.
                done(countries.isEmpty());
            }

            @Override
            public void onFailure(Call<List<AllCountry>> call, Throwable t) {
                // Shows the fetch-error dialog, then ends loading with the empty panel visible.
                new MessageDialog(CountryFragment.this).show(getString(R.string.fetch_error));
                done(true);
            }
        });
    }

    /**
     * Single exit for every load path: stops the spinner, hides the shimmer, and shows the empty
     * panel only when empty is true.
     */
    private void done(boolean empty) {
        swipeLayout.setRefreshing(false);
        shimmerContainer.setVisibility(View.GONE);
        coordinatorLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only the toolbar arrow plays this slide pair here; the system back button is not
            // overridden.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

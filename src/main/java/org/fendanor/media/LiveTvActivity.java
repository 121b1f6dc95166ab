/*
 * Fetches the live TV categories from the server and shows them in a vertical list, with a shimmer
 * placeholder until the first reply arrives and pull-to-refresh to fetch again. onCreate connects
 * the views and hands the adapter the shared categories list, then starts loadCategories. Each
 * reply replaces the list's contents in place, and showResult ends the loading state.
 */
package org.fendanor.media;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapters.LiveTvCategoryAdapter;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.LiveTvApi;
import org.fendanor.media.network.model.LiveTvCategory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Live TV categories, each a row of its channels; a row's "more" opens ItemTVActivity.
 */
public class LiveTvActivity extends AppCompatActivity {

    /**
     * Final because the adapter holds this exact instance, so it must be refilled in place and
     * never reassigned.
     */
    private final List<LiveTvCategory> categories = new ArrayList<>();
    private LiveTvCategoryAdapter adapter;
    private RelativeLayout coordinatorLayout, shimmerContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noItemText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views inflated
        // afterwards.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("پخش زنده");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        noItemText = findViewById(R.id.tv_noitem);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveTvCategoryAdapter(this, categories);
        recyclerView.setAdapter(adapter);
        // A refresh reruns the same load, and showResult later stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(this::loadCategories);
        loadCategories();
    }

    private void loadCategories() {
        RetrofitClient.getRetrofitInstance().create(LiveTvApi.class).getLiveTvCategories("YOUR_API_KEY").enqueue(new Callback<List<LiveTvCategory>>() {
            @Override
            public void onResponse(Call<List<LiveTvCategory>> call, Response<List<LiveTvCategory>> response) {
                // The list is cleared first so that a refresh does not duplicate rows; a reply
                // other than 200 leaves it empty.
                categories.clear();
                if (response.code() == 200) categories.addAll(response.body());
                adapter.notifyDataSetChanged();
                showResult();
            }

            @Override
            public void onFailure(Call<List<LiveTvCategory>> call, Throwable t) {
                // On a network failure the list keeps whatever it held before, and only the text
                // changes.
                noItemText.setText(R.string.no_internet);
                showResult();
            }
        });
    }

    private void showResult() {
        swipeRefreshLayout.setRefreshing(false);
        shimmerContainer.setVisibility(View.GONE);
        // coordinator_lyt is shown only while the list is empty, for example after a non-200 reply
        // or a failed first load.
        coordinatorLayout.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation runs after super.onBackPressed has finished the activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

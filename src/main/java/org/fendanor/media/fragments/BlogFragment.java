/*
 * Lists blog posts fetched from the home-content API. onCreate builds the list view and an adapter
 * over the shared posts list, then starts loadPage at page 1. Each successful page is appended,
 * and if it was full the next page is requested, so the whole blog arrives one page after another.
 * The empty-list label is refreshed after each reply, and both the up arrow and the back key leave
 * with a slide animation.
 */
package org.fendanor.media.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapters.BlogAdapter;
import base.BaseActivity;

import org.fendanor.media.R;
import org.fendanor.media.models.home_content.Blog;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.HomeContentApi;
import org.fendanor.media.utils.MessageDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Account's blog row (an activity despite its name): the blog posts; "more" opens a post. */
public class BlogFragment extends BaseActivity {
    /**
     * Shared with the adapter: loadPage appends into this same list and then notifies the adapter,
     * so the list object must not be replaced.
     */
    private final List<Blog> posts = new ArrayList<>();
    private BlogAdapter adapter;
    private TextView noItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme applies when the window is created.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("وبلاگ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        noItem = findViewById(R.id.tv_noitem);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlogAdapter(this, posts);
        recyclerView.setAdapter(adapter);
        loadPage(1);
    }

    // Pages hold 15 posts; a shorter page is the last one.
    private void loadPage(int page) {
        // Each call queues one request; Retrofit delivers the callbacks on the Android main
        // thread, so they may touch views directly.
        RetrofitClient.getRetrofitInstance().create(HomeContentApi.class).getBlogList("YOUR_API_KEY", page).enqueue(new Callback<List<Blog>>() {
            @Override
            public void onResponse(Call<List<Blog>> call, Response<List<Blog>> response) {
                // Only a 200 reply is appended; any other code leaves the list as it was and just
                // refreshes the empty label.
                if (response.code() == 200) {
                    posts.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    // Example: 15 posts on page 1 request page 2; 9 posts on page 2 stop the
                    // chain. A last page of exactly 15 costs one more request that returns fewer.
                    if (response.body().size() >= 15) loadPage(page + 1);
                }
                noItem.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<List<Blog>> call, Throwable t) {
                // A failure shows an error dialog and ends the chain; posts already loaded stay in
                // the list.
                new MessageDialog(BlogFragment.this).show(getString(R.string.fetch_error));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is routed through onBackPressed so it gets the same exit animation
        // as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation replaces the default transition of the
        // finishing activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

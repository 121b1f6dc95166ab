/*
 * Shows the download items stored in Hawk under "my_downloads_temp" in reverse of their stored
 * order, or an empty-state layout when none are stored. onCreate binds the views into static
 * fields. Because those fields are static, the public static loadDownloads can rebuild the list
 * with no activity instance, as swipe-to-refresh and onStart do when "DOWN_UPDATE" is "true".
 * Every instance shares these fields, and onDestroy nulls them, so loadDownloads must only run
 * while a screen has them bound.
 */
package org.fendanor.media;

import app.adapters.DownloadsAdapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.fendanor.media.models.EpiModel;

public class DownloadsActivity extends AppCompatActivity {

    /**
     * These are static so loadDownloads can reach the views without an instance. Each onCreate
     * overwrites them, so they point at the most recently created screen.
     */
    static RecyclerView recyclerView;
    static SwipeRefreshLayout swipeRefresh;
    static RelativeLayout coordinatorLayout;
    static DownloadsAdapter adapter;
    static GridLayoutManager layoutManager;
    /**
     * The adapter is handed this list, and loadDownloads clears and refills this same instance on
     * every load.
     */
    static List downloadItems =  new ArrayList();



    public static void loadDownloads() {

        // Starts from the non-empty state, and the size check below switches back when nothing is
        // stored.
        coordinatorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        downloadItems.clear();
        recyclerView.removeAllViews();
        // Hawk returns null for a key that was never written, which is treated as an empty list.
        List<EpiModel> items = Hawk.get("my_downloads_temp");
        if(items == null) {
            items = new ArrayList<>();
        }

        //Inverting list
        for (int i = items.size()-1; -1 < i; i--) {
            // Copies in reverse order, so stored [A, B, C] is shown as C, B, A.
            downloadItems.add(items.get(i));
        }

        // In the empty case the list is hidden and the empty-state layout is shown, with the text
        // that onCreate reads from Hawk.
        if(items.size() == 0) {
            coordinatorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // With one span and a vertical orientation, the grid acts as a single-column list. A new
        // manager and adapter are built on every load.
        layoutManager = new GridLayoutManager(recyclerView.getContext(),1, RecyclerView.VERTICAL, false);

        adapter = new DownloadsAdapter(recyclerView.getContext(),downloadItems);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Stops the spinner that the swipe gesture starts before reloadDownloads runs.
        swipeRefresh.setRefreshing(false);
    }

    private static void reloadDownloads() {
        loadDownloads();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the layout is inflated.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_downloads);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        // Writes the "fa" locale's layout direction into the shared resources configuration before
        // the toolbar and list are set up.
        Configuration overrideConfiguration = getResources().getConfiguration();
        overrideConfiguration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(overrideConfiguration, getResources().getDisplayMetrics());

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("دانلود ها");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefresh = findViewById(R.id.swipe_layout);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        LinearLayout shimmerLay = findViewById(R.id.shimmer_lay);
        shimmerLay.setVisibility(View.GONE);

        TextView tvNoItem = findViewById(R.id.tv_noitem);
        // The empty-state text comes from Hawk under "no_item_found", and the value stored there
        // must be text for this cast.
        tvNoItem.setText((CharSequence) Hawk.get("no_item_found"));

        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh.setOnRefreshListener(() -> reloadDownloads());
        // This runs after every static view above is bound, because loadDownloads uses all of
        // them.
        loadDownloads();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in onCreate closes the screen with the same slide animation as the
        // back button.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views and adapter are dropped with this screen, unless a newer one already
        // holds them, so the closed screen is not kept in memory.
        if (recyclerView == findViewById(R.id.recyclerView)) {
            recyclerView = null;
            swipeRefresh = null;
            coordinatorLayout = null;
            adapter = null;
            layoutManager = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The flag is reset to "false" before reloading, so later starts skip the reload until the
        // value is "true" again.
        if("true".equals(Hawk.get("DOWN_UPDATE"))) {
            Hawk.put("DOWN_UPDATE","false");
            loadDownloads();
        }
    }
}

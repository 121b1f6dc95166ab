/*
 * Shows the stored watch history as a three-column grid under a toolbar with a back arrow.
 * HistoryViewModel supplies the history as LiveData. Each time it emits, a fresh
 * ContinueWatchingAdapter is bound and the empty-state text is shown or hidden. The toolbar arrow
 * and the system back button both leave with the same slide animation.
 */
package org.fendanor.media.nav_fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ContinueWatchingAdapter;
import base.BaseActivity;
import history.HistoryViewModel;

import org.fendanor.media.R;

/** Account's watch-history row: the whole watch history; a tap opens the title's details. */
public class Activitywhatch extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar has to come before the getSupportActionBar calls so the toolbar is
        // the bar being titled.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("سابقه تماشا");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        TextView noItem = findViewById(R.id.tv_noitem);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Observing with this activity as owner stops updates once it is destroyed; every emission
        // rebuilds the adapter instead of updating the old one.
        ViewModelProviders.of(this).get(HistoryViewModel.class).getAllHistory().observe(this, items -> {
            recyclerView.setAdapter(new ContinueWatchingAdapter(this, items));
            noItem.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the toolbar arrow through onBackPressed so it gets the same slide-out
            // animation as the system back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

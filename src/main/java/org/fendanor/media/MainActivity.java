/*
 * Hosts one page per bottom navigation item in a single container, switching with hide and show
 * rather than replace, so each page keeps its view and state once created. Pages are tagged "page"
 * plus the item id, which lets showPage find an existing page before newPage builds a new one. On
 * a fresh start Home is shown; after recreation the fragment manager restores the pages itself.
 */
package org.fendanor.media;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import account.AccountFragment;
import account.ExploreFragment;
import account.GenreFragment;
import account.HomeFragment;
import account.SearchFragment;

/** The app's main screen: Home, Search, Genres, Explore and Account pages under a bottom navigation. */
public class MainActivity extends AppCompatActivity {
    public boolean isAddedToList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView nav = findViewById(R.id.bottom_nav);
        // The listener returns showPage's result, which is always true, so the tapped item is
        // always marked selected.
        nav.setOnNavigationItemSelectedListener(item -> showPage(item.getItemId()));
        // Skipped on recreation because the restored fragments are already attached, and adding
        // Home again would put a second copy in the container.
        if (savedInstanceState == null) showPage(R.id.nav_home);
    }

    /**
     * Maps a navigation item id to a fresh page; any id not matched, including the account item,
     * falls through to AccountFragment.
     */
    private Fragment newPage(int id) {
        if (id == R.id.nav_home) return new HomeFragment();
        if (id == R.id.nav_search) return new SearchFragment();
        if (id == R.id.nav_genre) return new GenreFragment();
        if (id == R.id.nav_explore) return new ExploreFragment();
        return new AccountFragment();
    }

    /** Shows the page of a navigation item, creating it on first use; the others are kept hidden. */
    private boolean showPage(int id) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment page = fm.findFragmentByTag("page" + id);
        if (page == null) page = newPage(id);
        FragmentTransaction t = fm.beginTransaction();
        // Hides every other attached fragment, so at most one page is visible after the commit.
        for (Fragment f : fm.getFragments()) if (f != page) t.hide(f);
        // A page seen before is only shown again; a new one is added under the same tag the lookup
        // above uses, so the next tap finds it.
        if (page.isAdded()) t.show(page); else t.add(R.id.fragment_container, page, "page" + id);
        // commitNow runs the transaction synchronously, so the page is attached and visible before
        // the hint below is set.
        t.commitNow();
        // The genre page loads only when told it is visible.
        if (page instanceof GenreFragment) page.setUserVisibleHint(true);
        return true;
    }
}

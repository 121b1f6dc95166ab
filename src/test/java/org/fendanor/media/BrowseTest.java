/*
 * Tests the browsing screens against the server: title lists, genre and country pages, search with
 * filters, voice input and history, and the explore tab with its user lists. Each test opens a
 * screen and uses list to wait until a RecyclerView's adapter holds an exact number of rows. It
 * then clicks rows or controls and checks either the next started intent or the request paths the
 * server recorded, which asked and last read in arrival order. Some tests redirect the app through
 * the SERVER_URL preference, to a path with an extra x/ segment or to port 1, to reach a failing
 * page.
 */
package org.fendanor.media;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;

import org.fendanor.media.nav_fragments.CountryFragment;
import org.fendanor.media.utils.PrefsHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import account.ExploreFragment;
import account.GenreFragment;
import account.SearchFragment;
import app.adapters.TabsAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTest {
    /**
     * Common prefix of the REST request paths. asked and last match request paths by it, and
     * requests sent through a redirected base URL carry /x in front of it.
     */
    private static final String API = "/rest-api/v130/";

    /** Main as Splash opens it, switched to a page through its bottom navigation. */
    private static <T extends Fragment> T page(Class<T> type, int navId) {
        // Splash is launched only for the intent it starts; Main is then launched with that
        // intent, as it would be in the app.
        launch(SplashScreenActivity.class, new Intent());
        MainActivity main = launch(MainActivity.class, nextStarted());
        main.findViewById(navId).performClick();
        // Returns the first fragment of the requested class among those Main's fragment manager
        // holds after the navigation click, and throws if there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type);
    }

    private static void layout() {
        // Idles 100 ms of looper time so pending layout and posted view work finish before rows
        // are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView list(View root, int id, int count) {
        RecyclerView rv = root.findViewById(id);
        // Waits for an exact count, not a minimum, so a list that loaded a page twice, or loaded
        // too few rows, times out.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        layout();
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // Throws a NullPointerException if the row has not been laid out, so callers run list or
        // layout first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String started(String extra) {
        Intent i = nextStarted();
        // Joins the started activity's short class name, the given extra and the id extra. For
        // example, vType movie with id 4 gives .DetailsActivity movie 4; a missing extra shows as
        // null.
        return i.getComponent().getShortClassName() + " " + i.getStringExtra(extra) + " " + i.getStringExtra("id");
    }

    private static List<String> asked(String name) {
        // Keeps the request paths that start with API plus name, in arrival order, so movies
        // matches movies?page=1 and also any longer name that starts with movies.
        return server.requests().stream().filter(s -> s.startsWith(API + name)).collect(Collectors.toList());
    }

    private static String last(String name) {
        List<String> all = asked(name);
        // Throws if no matching request has been made.
        return all.get(all.size() - 1);
    }

    private static void pick(int id, View root, int which) {
        // Clicking the view opens an AlertDialog list; the latest dialog's ListView then gets an
        // item click at position which, passed also as the row id.
        root.findViewById(id).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, which, which);
    }

    private static void drag(View bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // The down, move and up events all share time t. x is fromX only for the down event and
        // toX after it, while y stays at 5, so the view sees one horizontal drag.
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, a, a == MotionEvent.ACTION_DOWN ? fromX : toX, 5, 0));
    }

    @Test
    public void titleListLoadsRefreshesStopsAtLastPageAndOpensDetails() {
        ItemMovieActivity a = launch(ItemMovieActivity.class, new Intent().putExtra("title", "جدید ترین سینمایی ها").putExtra("type", "movie"));
        RecyclerView rv = list(a.findViewById(android.R.id.content), R.id.recyclerView, 4);
        scroll(rv);
        refresh(a);
        rv = list(a.findViewById(android.R.id.content), R.id.recyclerView, 4);
        // Exactly two page-1 requests and no page 2: the scroll asked for nothing more after a
        // first page of four, and refresh started again from page 1.
        assertEquals(Arrays.asList(API + "movies?page=1", API + "movies?page=1"), asked("movies"));
        row(rv, 0).findViewById(R.id.image).performClick();
        assertEquals(".DetailsActivity movie 4", started("vType"));
        // Refreshing while the first load is still running must leave four rows, not eight.
        assertEquals(4, countAfterRefreshWhileLoading(ItemMovieActivity.class, a.getIntent()));
    }

    @Test
    public void genresAndCountriesOpenTheirTitleLists() {
        GenreFragment genres = page(GenreFragment.class, R.id.nav_genre);
        // The first genre row starts an intent with type genre, type_load movie and id 1.
        row(list(genres.getView(), R.id.recyclerView, 3), 0).performClick();
        Intent genre = nextStarted();
        assertEquals("genre movie 1", genre.getStringExtra("type") + " " + genre.getStringExtra("type_load") + " " + genre.getStringExtra("id"));
        ItemMovieActivity titles = launch(ItemMovieActivity.class, genre);
        list(titles.findViewById(android.R.id.content), R.id.recyclerView, 3);
        // The title list for that genre requests content_by_genre_id with the genre's id, page 1
        // and the movie type.
        assertTrue(server.requests().contains(API + "content_by_genre_id?id=1&page=1&type=movie"));

        // This GenreFragment from nav_fragments is launched as an Activity and lists the same
        // three genres; refreshing it during its first load must still leave three rows.
        list(launch(org.fendanor.media.nav_fragments.GenreFragment.class, new Intent()).findViewById(android.R.id.content), R.id.recyclerView, 3);
        assertEquals(3, countAfterRefreshWhileLoading(org.fendanor.media.nav_fragments.GenreFragment.class, new Intent()));
        CountryFragment countries = launch(CountryFragment.class, new Intent().putExtra("title", ""));
        // The second of three country rows is clicked; its id and name are checked on the
        // resulting title list.
        row(list(countries.findViewById(android.R.id.content), R.id.recyclerView, 3), 1).performClick();
        Intent country = nextStarted();
        titles = launch(ItemMovieActivity.class, country);
        list(titles.findViewById(android.R.id.content), R.id.recyclerView, 2);
        // The country intent carries type country and id 2, and the country's name becomes the
        // title list's action bar title.
        assertEquals("country 2 آمریکا", country.getStringExtra("type") + " " + country.getStringExtra("id") + " " + titles.getSupportActionBar().getTitle());
    }

    @Test
    public void genrePageMarkedVisibleBeforeItsViewExistsLoadsWithTheView() {
        // The visible hint is set before the fragment is added, so it has no view yet; the test
        // checks that the load still happens once the view is created.
        GenreFragment early = new GenreFragment();
        early.setUserVisibleHint(true);
        // page is used only to get Main running. The early fragment is added into its
        // fragment_container with commitNow so that its view exists when list reads it.
        page(GenreFragment.class, R.id.nav_genre).getParentFragmentManager().beginTransaction().add(R.id.fragment_container, early).commitNow();
        list(early.getView(), R.id.recyclerView, 3);
    }

    @Test
    public void searchFiltersNarrowResultsVoiceFillsTextAndHistoryWorks() {
        SearchFragment search = page(SearchFragment.class, R.id.nav_search);
        View v = search.getView();
        ((EditText) v.findViewById(R.id.search_text)).setText("t");
        // The text t gives five movie results and two TV results.
        list(v, R.id.movie_rv, 5);
        list(v, R.id.tv_rv, 2);

        // Picks genre item 1 and country item 2. With search_btn these are sent as genre_id=1 and
        // country_id=2 and cut the movies to two.
        pick(R.id.genre_spinner, v, 1);
        pick(R.id.country_spinner, v, 2);
        v.findViewById(R.id.search_btn).performClick();
        list(v, R.id.movie_rv, 2);
        v.findViewById(R.id.filters).performClick();
        layout();
        View years = v.findViewById(R.id.range_seek_bar);
        // r is 8 dp, taken as the thumb inset at each end, and w is the track between the insets.
        // The target x lies at (2023-1950)/(2026-1950) = 73/76 of the track, so the lower thumb
        // should land on 2023.
        float r = 8 * years.getResources().getDisplayMetrics().density, w = years.getWidth() - 2 * r;
        drag(years, r, r + w * (2023 - 1950) / (2026 - 1950));
        assertEquals("2023", ((TextView) v.findViewById(R.id.year_min)).getText().toString());
        v.findViewById(R.id.search_btn).performClick();
        list(v, R.id.movie_rv, 1);
        // The last search request carries the year range, the genre and country ids,
        // tv_category_id 0 and the IMDb range 1 to 10.
        assertTrue(last("search").contains("range_to=2026&range_from=2023&tv_category_id=0&genre_id=1&country_id=2&imdb_to=10&imdb_from=1"));

        v.findViewById(R.id.searchic).performClick();
        ShadowActivity shadow = shadowOf(search.getActivity());
        // The mic button starts speech recognition for a result. The reply holds two candidates,
        // and only the first one, Night, fills the search text.
        Intent voice = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        shadow.receiveResult(voice, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Night", "Knight"))));
        assertEquals("Night", ((EditText) v.findViewById(R.id.search_text)).getText().toString());
        row(list(v, R.id.movie_rv, 1), 0).performClick();
        assertEquals(".DetailsActivity movie 2", started("vType"));
        // Opening a result stores the query in the last_search_list entry of Hawk.
        assertEquals(Arrays.asList("Night"), Hawk.get("last_search_list"));

        ((EditText) v.findViewById(R.id.search_text)).setText("");
        // With empty text the history list shows, and clicking its row puts the query back into
        // the search box.
        row(list(v, R.id.search_history, 1), 0).performClick();
        assertEquals("Night", ((EditText) v.findViewById(R.id.search_text)).getText().toString());
        // Deleting the only history entry leaves an empty stored list and hides the searchs
        // section.
        row(list(v, R.id.search_history, 1), 0).findViewById(R.id.delet_search).performClick();
        assertEquals(0, ((List<?>) Hawk.get("last_search_list")).size());
        assertEquals(View.GONE, v.findViewById(R.id.searchs).getVisibility());
    }

    @Test
    public void searchPagesToTheEndAndSaysWhenNothingIsFound() {
        SearchFragment search = page(SearchFragment.class, R.id.nav_search);
        View v = search.getView();
        EditText text = v.findViewById(R.id.search_text);
        text.setText("a");
        RecyclerView movies = list(v, R.id.movie_rv, 5);
        // The first page for a has five movies, and scrolling to the bottom asks for page 2.
        scroll(movies);
        waitFor(() -> last("search").contains("q=a&page=2"));
        layout();
        scroll(movies);
        layout();
        // After page 2, a second scroll requests no page 3 and the count stays five, so page 2
        // added no movies.
        assertTrue(last("search").contains("q=a&page=2"));
        assertEquals(5, movies.getAdapter().getItemCount());

        text.setText("zzz");
        // A query with no results shows text_nofind and hides the movie list; clear then shows the
        // nosearch view.
        waitFor(() -> v.findViewById(R.id.text_nofind).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, movies.getVisibility());
        v.findViewById(R.id.clear).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.nosearch).getVisibility());
    }

    @Test
    public void searchAsksNoNextPageWhileTheFirstIsLoadingAndAFailedPageAgain() {
        View v = page(SearchFragment.class, R.id.nav_search).getView();
        EditText text = v.findViewById(R.id.search_text);
        text.setText("t");
        RecyclerView movies = list(v, R.id.movie_rv, 5);
        // Number of search requests so far. After the text changes to a, scrolling while that
        // first load runs may add only one new search request.
        int before = asked("search").size();
        text.setText("a");
        scroll(movies);
        answered();
        assertEquals(1, asked("search").size() - before);
        // From here requests go to a path with an extra x/ segment. Two scrolls must each send the
        // page 2 request, so page 2 is asked for again rather than skipped.
        new PrefsHelper(RuntimeEnvironment.getApplication()).putString("SERVER_URL", server.baseUrl() + "x/");
        for (int i = 0; i < 2; i++) {
            scroll(movies);
            answered();
        }
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("/x" + API + "search?q=a&page=2&")).count());
    }

    @Test
    public void exploreListStopsLoadingWhenSignedOutOrTheRequestFails() {
        ExploreFragment explore = page(ExploreFragment.class, R.id.nav_explore);
        layout();
        // The first tab of the explore pager; its fragment view holds the list and the progress
        // bar.
        View list = ((TabsAdapter) ((ViewPager) explore.getView().findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        scroll(rv);
        // Signed out, a scroll to the bottom leaves the progress bar hidden.
        assertEquals(View.GONE, list.findViewById(R.id.item_progress_bar).getVisibility());
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        prefs.putBoolean("LOGGED", true);
        // Signed in but redirected to the x/ path: after the scroll, the progress bar is hidden
        // again and the fetch_error toast shows.
        prefs.putString("SERVER_URL", server.baseUrl() + "x/");
        scroll(rv);
        answered();
        assertEquals(View.GONE, list.findViewById(R.id.item_progress_bar).getVisibility());
        assertEquals(explore.getString(R.string.fetch_error), ShadowToast.getTextOfLatestToast());
        scroll(rv);
        answered();
        List<String> failed = server.requests().stream().filter(r -> r.startsWith("/x" + API + "favorite")).collect(Collectors.toList());
        // Both favorite requests sent through the x/ path are identical, so the next scroll asks
        // for the same page again instead of advancing.
        assertEquals(Arrays.asList(failed.get(0), failed.get(0)), failed);
        // Points at port 1 on the local host instead of the test server. The fragment is removed
        // while that call is pending, so its reply arrives after the fragment is gone.
        prefs.putString("SERVER_URL", "http://127.0.0.1:1/");
        scroll(rv);
        explore.getParentFragmentManager().beginTransaction().remove(explore).commitNow();
        answered();
    }

    @Test
    public void exploreShowsTheUsersListsAndNothingWhenSignedOut() {
        launch(SplashScreenActivity.class, new Intent());
        nextStarted();
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        // A signed-in user with id 1, whose lists the explore tabs show.
        prefs.putString("USER_COLUMN_USER_ID", "1");
        prefs.putBoolean("LOGGED", true);
        // razorpay_exchange_rate is 0 in the server config only while Main opens; the finally
        // block restores 1 so later requests see the usual config even if page throws.
        server.config().getAsJsonObject("payment_config").addProperty("razorpay_exchange_rate", "0");
        ExploreFragment explore;
        try {
            explore = page(ExploreFragment.class, R.id.nav_explore);
        } finally {
            server.config().getAsJsonObject("payment_config").addProperty("razorpay_exchange_rate", "1");
        }
        layout();
        ViewPager pager = explore.getView().findViewById(R.id.viewPager);
        View watchList = ((TabsAdapter) pager.getAdapter()).getItem(0).getView();
        View favourites = ((TabsAdapter) pager.getAdapter()).getItem(1).getView();
        // The watch list tab has one entry and the favourites tab two. The first favourite opens a
        // tvseries with id 5, and the pager is then on the second tab.
        list(watchList, R.id.recyclerView, 1);
        row(list(favourites, R.id.recyclerView, 2), 0).performClick();
        assertEquals(".DetailsActivity tvseries 5", started("vType"));
        assertEquals(1, pager.getCurrentItem());

        // Signed out and without a user id, the favourites tab shows its empty view and message,
        // and no favorite request is sent.
        prefs.putBoolean("LOGGED", false);
        prefs.remove("USER_COLUMN_USER_ID");
        int before = asked("favorite").size();
        explore = page(ExploreFragment.class, R.id.nav_explore);
        layout();
        pager = explore.getView().findViewById(R.id.viewPager);
        View empty = ((TabsAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals(" چیزی پیدا نشد", ((TextView) empty.findViewById(R.id.tv_noitem)).getText().toString());
        assertEquals(before, asked("favorite").size());
    }
}

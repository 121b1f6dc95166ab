/*
 * Tests Main's home page and what it opens: sections filled from the server, pull to refresh,
 * bottom navigation between pages, the subscription label, notifications, slider and music cards,
 * and continue watching. main launches Splash, then Main with the intent Splash started, so
 * startup runs in the app's order. started reduces the next launched intent to one comparable
 * string. A chooser is unwrapped to the intent it carries; explicit intents give the short class
 * name and implicit ones give action and data. Any of the extras vType, type, id, url and shared
 * text follow, in that order.
 */
package org.fendanor.media;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import org.fendanor.media.utils.PrefsHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import history.HistoryViewModel;
import history.WatchHistoryItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private static MainActivity main() {
        launch(SplashScreenActivity.class, new Intent());
        return launch(MainActivity.class, nextStarted());
    }

    private static RecyclerView list(View root, int id, int count) {
        RecyclerView rv = root.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String started() {
        Intent i = nextStarted();
        // Share intents come wrapped in a chooser, and the inner intent is the one compared.
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) i = i.getParcelableExtra(Intent.EXTRA_INTENT);
        String what = i.getComponent() == null ? i.getAction() + " " + i.getDataString() : i.getComponent().getShortClassName();
        for (String k : new String[]{"vType", "type", "id", "url", Intent.EXTRA_TEXT})
            if (i.hasExtra(k)) what += " " + i.getStringExtra(k);
        return what;
    }

    @Test
    public void homeSectionsFillFromServerAndEveryPageJoins() {
        MainActivity main = main();
        View v = main.findViewById(R.id.fragment_container);
        list(v, R.id.trailer_rv, 3);
        list(v, R.id.country_rv, 3);
        list(v, R.id.livetv_text_rv, 3);
        // Five genre sections. The first one's name and its four titles come from the home reply.
        RecyclerView genres = list(v, R.id.recyclerView_by_genre, 5);
        assertEquals("جدید ترین سینمایی ها", ((TextView) row(genres, 0).findViewById(R.id.tv_name)).getText());
        assertEquals(4, ((RecyclerView) row(genres, 0).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Six slides, one for each action type exercised in
        // slidesOfEachActionTypeOpenTheirScreens.
        assertEquals(6, ((SliderView) v.findViewById(R.id.imageSlider)).getAdapter().getCount());
        // The unread badge is filled by its own reply, so the test waits for it before reading 3.
        waitFor(() -> v.findViewById(R.id.unread_messages).getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) v.findViewById(R.id.unread_messages)).getText());
        // With no user id the label shows the no-subscription text, and continue watching is
        // hidden because no history was saved.
        assertEquals("بدون اشتراک", ((TextView) v.findViewById(R.id.subscribe_date)).getText());
        assertEquals(View.GONE, v.findViewById(R.id.continueWatchingLayout).getVisibility());
        // Number of requests so far; only the requests after it are searched for home_content_for,
        // so the first load cannot satisfy the wait.
        int asked = server.requests().size();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(v.findViewById(R.id.swipe_layout), "mListener").onRefresh();
        waitFor(() -> server.requests().stream().skip(asked).anyMatch(r -> r.contains("home_content_for")));
        list(v, R.id.trailer_rv, 3);
        list(v, R.id.recyclerView_by_genre, 5);

        BottomNavigationView nav = main.findViewById(R.id.bottom_nav);
        nav.setSelectedItemId(R.id.nav_genre);
        // Pages are found by the tag page plus their nav id, and the genre page loads three rows.
        list(main.getSupportFragmentManager().findFragmentByTag("page" + R.id.nav_genre).getView(), R.id.recyclerView, 3);
        for (int page : new int[]{R.id.nav_search, R.id.nav_explore, R.id.nav_account, R.id.nav_home}) {
            nav.setSelectedItemId(page);
            // Each selected page's fragment is visible, and the loop ends back on home.
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("page" + page).isVisible());
        }
    }

    @Test
    public void paidUserSeesSubscriptionDaysAndOpensSubscription() {
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        prefs.putString("USER_COLUMN_USER_ID", "1");
        server.config().getAsJsonObject("payment_config").addProperty("razorpay_exchange_rate", "0");
        // The subscription ends ten days from now in epoch seconds. Depending on rounding, the
        // label reads 10 or 11 days, and the pattern 1[01] allows both.
        server.setSubscription("1", "Gold", System.currentTimeMillis() / 1000 + 10 * 86400);
        TextView label = main().findViewById(R.id.subscribe_date);
        assertTrue(label.getText().toString(), label.getText().toString().matches("اشتراک : 1[01] روز"));
        prefs.putBoolean("LOGGED", true); // the first launch of Splash resets it
        label.performClick();
        // Tapping the label opens the subscription screen.
        assertEquals(".SubscriptionActivity", started());
    }

    @Test
    public void notificationTapMarksItSeenAndItsButtonRunsTheAction() {
        MainActivity main = main();
        main.findViewById(R.id.notif_btn).performClick();
        // Opening notifications hides the unread badge at once, before the sheet loads.
        assertEquals(View.GONE, main.findViewById(R.id.unread_messages).getVisibility());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView rv = list(sheet, R.id.recyclerView, 3);
        row(rv, 0).findViewById(R.id.tv_replay).performClick();
        // Tapping the first notification's button records its id 101 in the notofocation_watch
        // entry of Hawk.
        assertEquals(Arrays.asList("101"), Hawk.get("notofocation_watch"));
        View seen = row(rv, 0);
        // Rebinds the first row's view holder with position 1 and checks that the row then has a
        // plain color background.
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(seen), 1);
        assertTrue(seen.getBackground() instanceof ColorDrawable);
        // The tap also opened a detail dialog, now the latest, which shows that notification's
        // title.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Night City is here", ((TextView) detail.findViewById(R.id.dialog_title)).getText());
        PrefsHelper prefs = new PrefsHelper(main);
        // With mandatory login set and the user signed in, the detail's button opens
        // DetailsActivity for movie 2.
        prefs.putBoolean("CONFIG_COLUMN_MANDATORY_LOGIN", true);
        prefs.putBoolean("LOGGED", true);
        detail.findViewById(R.id.goinapp).performClick();
        assertEquals(".DetailsActivity movie 2", started());

        View home = main().findViewById(R.id.fragment_container);
        // A new Main shows 2 unread, one fewer than the 3 before, because the recorded id counts
        // as seen.
        waitFor(() -> "2".contentEquals(((TextView) home.findViewById(R.id.unread_messages)).getText()));
    }

    @Test
    public void slidesOfEachActionTypeOpenTheirScreens() {
        SliderView slider = main().findViewById(R.id.imageSlider);
        waitFor(() -> slider.getAdapter() != null && slider.getAdapter().getCount() == 6);
        List<String> opened = new ArrayList<>();
        // instantiateItem builds each slide's holder so its go button can be clicked without the
        // slider showing it. The intent each click starts is recorded in order.
        for (int i = 0; i < 6; i++) {
            Object holder = slider.getAdapter().instantiateItem(slider, i);
            ((SliderViewAdapter.ViewHolder) holder).itemView.findViewById(R.id.go).performClick();
            opened.add(started());
        }
        String page = server.baseUrl() + "media/page.html";
        assertEquals(Arrays.asList(".DetailsActivity movie 1", ".DetailsActivity tvseries 5", ".DetailsActivity tv 1",
                ".WebViewActivity " + page, ".ItemMovieActivity genre 1", ".LoginActivity"), opened);

        MusicActivity music = launch(MusicActivity.class, new Intent());
        ViewPager cards = music.findViewById(R.id.c_viewPager);
        // The music screen has four cards: a music title, a country list, an external link opened
        // with VIEW, and a share.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 4);
        opened.clear();
        for (int i = 0; i < 4; i++) {
            ((View) cards.getAdapter().instantiateItem(cards, i)).findViewById(R.id.lyt_parent).performClick();
            opened.add(started());
        }
        assertEquals(".DetailsActivity music 7", opened.get(0));
        assertEquals(".ItemMovieActivity country 1", opened.get(1));
        assertTrue(opened.get(2).startsWith("android.intent.action.VIEW http"));
        // The share text is two line breaks, then the share_body string, then the LANDING_PAGE
        // value from Hawk. The inner share intent has no data, hence the null.
        assertEquals("android.intent.action.SEND null \n\n" + music.getString(R.string.share_body) + Hawk.get("LANDING_PAGE"), opened.get(3));
    }

    @Test
    public void continueWatchingOpensDeletesOneAndClearsAll() {
        launch(SplashScreenActivity.class, new Intent());
        Intent toMain = nextStarted();
        // History is saved after Splash and before Main opens, so the home page finds two entries,
        // with the later-saved tvseries 5 in row 0.
        HistoryViewModel history = new HistoryViewModel();
        history.saveItem(new WatchHistoryItem("1", "Desert Road", "", 0f, 0, "u", "movie", "mp4"));
        history.saveItem(new WatchHistoryItem("5", "Mountain Tales", "", 0f, 0, "u", "tvseries", "mp4"));
        View v = launch(MainActivity.class, toMain).findViewById(R.id.fragment_container);
        RecyclerView rv = list(v, R.id.recyclerViewContinueWatching, 2);
        assertEquals(View.VISIBLE, v.findViewById(R.id.continueWatchingLayout).getVisibility());
        row(rv, 0).performClick();
        assertEquals(".DetailsActivity tvseries 5", started());

        // Deleting row 0 removes item 5 from the list and from watch_history in Hawk.
        row(rv, 0).findViewById(R.id.delete).performClick();
        rv = list(v, R.id.recyclerViewContinueWatching, 1);
        assertEquals("Desert Road", ((TextView) row(rv, 0).findViewById(R.id.name)).getText());
        assertEquals(1, ((List<?>) Hawk.get("watch_history")).size());

        v.findViewById(R.id.continue_watching_clear_btn).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.continueWatchingLayout).getVisibility());
        // Clear all hides the section and leaves watch_history empty; the default list covers the
        // case where the key is gone.
        assertEquals(0, ((List<?>) Hawk.get("watch_history", new ArrayList<>())).size());

        MainActivity main = (MainActivity) v.getContext();
        // Detaching the home page must remove its observer from the history LiveData of the
        // activity-scoped HistoryViewModel.
        main.getSupportFragmentManager().beginTransaction().detach(main.getSupportFragmentManager().findFragmentByTag("page" + R.id.nav_home)).commitNow();
        assertFalse(ViewModelProviders.of(main).get(HistoryViewModel.class).getAllHistory().hasObservers());
    }
}

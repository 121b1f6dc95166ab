/*
 * Robolectric tests for the live TV, player, trailer and music screens, run against the server
 * held by AppTest. storeConfig runs before each test: it points the SERVER_URL preference at that
 * server and sets the Hawk flags the screens read. Each test then launches a screen, taps views
 * and checks the intents started, toasts, player state and the request paths the server recorded.
 * Several tests switch SERVER_URL to a failing path, or to a port nothing listens on, to make a
 * request fail. The helpers item, channel and tapChannel reach into nested RecyclerViews and wait
 * until a row is bound, because lists fill from replies that arrive on other threads.
 */
package org.fendanor.media;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.orhanobut.hawk.Hawk;

import org.fendanor.media.models.VideoAct;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.SubscriptionUtils;
import org.fendanor.media.utils.TrackSelectionDialog;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.adapters.VideoAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends AppTest {
    /**
     * Used to write the server address and user id, and to read back the subscription status the
     * app stores.
     */
    private final PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());

    @Before
    public void storeConfig() {
        // Set before every test, because the screens build their request URLs from this
        // preference.
        prefs.putString("SERVER_URL", server.baseUrl());
        // The flags are stored as the strings "true" and "false", not as booleans.
        Hawk.put("SHARE_VISIBLE", "true");
        Hawk.put("COUNTING_VISIBLE", "false");
        Hawk.put("EXTERNAL_PLAYER", "true");
    }

    /** Waits until the list shows the item, then returns its view. */
    private static View item(RecyclerView list, int position) {
        // A view holder exists only after the reply has filled the adapter and the list has laid
        // the row out, so asking before then would give null.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Live TV row (category) and channel (position in that row). */
    private static View channel(Activity liveTv, int row, int position) {
        RecyclerView categories = liveTv.findViewById(R.id.recyclerView);
        // Each category row holds its own channel list under the same id recyclerView, so the
        // inner list is looked up inside the row's view.
        return item(item(categories, row).findViewById(R.id.recyclerView), position);
    }

    private static Intent tapChannel(Activity liveTv, int row, int position) {
        channel(liveTv, row, position).findViewById(R.id.image).performClick();
        // Returns null when the tap started nothing, which paidChannelNeedsASubscription uses to
        // show that a tap was refused.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent player(String type, String url) {
        // Builds the extras PlayerActivity reads: stream type, stream URL and title.
        return new Intent().putExtra("stream_Type", type).putExtra("stream_url", url).putExtra("stream_title", "News One");
    }

    private static String uri(MediaSource source) {
        // Reads the URI the player would load from the media item of the source.
        return source.getMediaItem().playbackProperties.uri.toString();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The clock moves one second, so delayed work the click posted also runs before the test
        // checks state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void liveTvListsCategoriesAndPagesACategorysChannels() {
        Activity liveTv = launch(LiveTvActivity.class, new Intent());
        TextView webTv = channel(liveTv, 0, 1).findViewById(R.id.name);
        assertEquals("Web TV", webTv.getText().toString());
        assertEquals(2, ((RecyclerView) liveTv.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The more button of the second category opens ItemTVActivity; the server must then have
        // seen the first page request for category id 2.
        item(liveTv.findViewById(R.id.recyclerView), 1).findViewById(R.id.btn_more).performClick();
        Intent more = nextStarted();
        assertEquals(ItemTVActivity.class.getName(), more.getComponent().getClassName());
        Activity sport = launch(ItemTVActivity.class, more);
        TextView movies = item(sport.findViewById(R.id.recyclerView), 1).findViewById(R.id.name);
        assertEquals("Movie Channel", movies.getText().toString());
        assertTrue(server.requests().contains("/rest-api/v130/tv_channel_by_category_id?id=2&page=1"));

        RecyclerView rv = sport.findViewById(R.id.recyclerView);
        scroll(rv);
        refresh(sport);
        answered();
        // The base URL plus "x/" is a path the server does not serve, so the next page load fails.
        prefs.putString("SERVER_URL", server.baseUrl() + "x/");
        scroll(rv);
        answered();
        prefs.putString("SERVER_URL", server.baseUrl());
        scroll(rv);
        answered();
        // Requests to the failing path start with "/x/", so the filter sees only the reachable
        // ones. The last of those asks for page 2 after a scroll, a refresh, a failed scroll and a
        // retry.
        assertEquals("/rest-api/v130/tv_channel_by_category_id?id=2&page=2", server.requests().stream().filter(s -> s.startsWith("/rest-api/v130/tv_channel_by")).reduce((x, y) -> y).get());
    }

    @Test
    public void nullChannelEntryShowsNoNameAndOnlyAnError() {
        RecyclerView row = item(launch(LiveTvActivity.class, new Intent()).findViewById(R.id.recyclerView), 0).findViewById(R.id.recyclerView);
        View news = item(row, 0);
        // Replaces the first channel in the adapter's private list with null and binds that row
        // again, to see how the adapter handles a null entry.
        ReflectionHelpers.<List<Object>>getField(row.getAdapter(), "channels").set(0, null);
        row.getAdapter().bindViewHolder(row.getChildViewHolder(news), 0);
        assertEquals("", ((TextView) news.findViewById(R.id.name)).getText().toString());
        news.findViewById(R.id.image).performClick();
        // The tap shows the app's error toast instead of starting an activity.
        assertEquals("خطا", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeChannelOpensThePlayerWithItsStream() {
        Intent started = tapChannel(launch(LiveTvActivity.class, new Intent()), 0, 0);
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("hls", started.getStringExtra("stream_Type"));
        launch(PlayerActivity.class, started);
        // mediaSource is static, so it holds the source of the latest launch: "hls" gives an
        // HlsMediaSource and "mp4" gives a ProgressiveMediaSource.
        assertTrue(PlayerActivity.mediaSource instanceof HlsMediaSource);
        assertEquals(server.baseUrl() + "media/live.m3u8", uri(PlayerActivity.mediaSource));

        launch(PlayerActivity.class, player("mp4", server.baseUrl() + "media/video.mp4"));
        assertTrue(PlayerActivity.mediaSource instanceof ProgressiveMediaSource);
    }

    @Test
    public void paidChannelNeedsASubscription() {
        Activity liveTv = launch(LiveTvActivity.class, new Intent());
        // Without a subscription, the first channel of the second row starts nothing and only
        // shows a toast.
        assertNull(tapChannel(liveTv, 1, 0));
        assertEquals("این شبکه اشتراکی است.", ShadowToast.getTextOfLatestToast());

        // Gives user "1" a subscription ending one day from now, counted in seconds: the current
        // time divided by 1000, plus 86400.
        server.setSubscription("1", "Gold", System.currentTimeMillis() / 1000 + 86400);
        prefs.putString("USER_COLUMN_USER_ID", "1");
        SubscriptionUtils.fetchSubscriptionStatus(liveTv);
        // fetchSubscriptionStatus answers asynchronously and stores "active" under
        // SUBS_COLUMN_STATUS; the tap is repeated only after that.
        waitFor(() -> "active".equals(prefs.getString("SUBS_COLUMN_STATUS")));
        Intent started = tapChannel(liveTv, 1, 0);
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Sport Plus", started.getStringExtra("stream_title"));
    }

    @Test
    public void embedChannelOpensTheWebPlayer() {
        Intent started = tapChannel(launch(LiveTvActivity.class, new Intent()), 0, 1);
        assertEquals(WebPlayActivity.class.getName(), started.getComponent().getClassName());
        WebPlayActivity web = launch(WebPlayActivity.class, started);
        // The embed channel's URL is loaded into the activity's WebView instead of the player.
        assertEquals(server.baseUrl() + "media/page.html", shadowOf(web.webView).getLastLoadedUrl());
        web.findViewById(R.id.img_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void playerControlsChangeThePlayer() {
        PlayerActivity p = launch(PlayerActivity.class, player("hls", server.baseUrl() + "media/live.m3u8"));
        tap(p, R.id.playbackplus);
        // Each plus or minus tap moves the speed by 0.1: one plus tap goes from 1.0 to 1.1, then
        // two minus taps go to 0.9.
        assertEquals(1.1f, PlayerActivity.player.getPlaybackParameters().speed, 0.001f);
        tap(p, R.id.playbackneg);
        tap(p, R.id.playbackneg);
        assertEquals(0.9f, PlayerActivity.player.getPlaybackParameters().speed, 0.001f);
        tap(p, R.id.playbackspeed);
        assertEquals(View.VISIBLE, p.findViewById(R.id.playback).getVisibility());
        tap(p, R.id.playbackspeed);
        assertEquals(View.GONE, p.findViewById(R.id.playback).getVisibility());
        tap(p, R.id.aspect_ratio_iv);
        assertEquals(3, PlayerActivity.playerView.getResizeMode());

        // Locking hides the controller; unlocking shows it again and hides the unlock button.
        tap(p, R.id.screen_lock_btn);
        assertEquals(View.GONE, p.findViewById(R.id.controller_xcreen).getVisibility());
        tap(p, R.id.lock_open);
        assertEquals(View.VISIBLE, p.findViewById(R.id.controller_xcreen).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.lock_open).getVisibility());

        tap(p, R.id.bozorg);
        assertTrue(PlayerActivity.isFullScreen);
        // A touch at y 0, the top of the volume slider, sets the music stream to its maximum.
        touch(p.findViewById(R.id.volume), 0f);
        AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        View brightness = p.findViewById(R.id.brightness);
        // A touch at half the slider's height sets the window brightness to about 0.5.
        touch(brightness, brightness.getHeight() / 2f);
        assertEquals(0.5f, p.getWindow().getAttributes().screenBrightness, 0.02f);
    }

    @Test
    public void savedPositionPlaysAndABufferingPlayerPausesAndIsReleased() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) { // answers nothing, so the stream stays buffering
            // Stores a position of 120000 ms under m_1, which matches content id 1;
            // continue_watching_bool asks the player to use it.
            Hawk.put("m_1", 120000L);
            Intent resume = player("mp4", "http://127.0.0.1:" + silent.getLocalPort() + "/v.mp4").putExtra("continue_watching_bool", true)
                    .putExtra("content_id", "1").putExtra("category_type", "movie").putExtra("server_type", "mp4");
            ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class, resume).setup();
            // The player is set to play even though the silent socket keeps the stream from
            // loading.
            assertTrue(PlayerActivity.player.getPlayWhenReady());
            screen.pause();
            assertFalse(PlayerActivity.player.getPlayWhenReady());
            // Destroying the activity clears the static player field.
            screen.stop().destroy();
            assertNull(PlayerActivity.player);
        }
    }

    @Test
    public void failingErrorClipIsNotPlayedAgain() throws Exception {
        // Both the stream and the server address fail. The first player is therefore replaced by a
        // second player for a clip, whose own load also fails.
        prefs.putString("SERVER_URL", server.baseUrl() + "x/");
        launch(PlayerActivity.class, player("mp4", server.baseUrl() + "x/live.mp4"));
        // playbackPosition is a private static field, so it is reached by reflection.
        Field played = PlayerActivity.class.getDeclaredField("playbackPosition");
        played.setAccessible(true);
        played.setLong(null, 0); // nothing of this stream has played; earlier players leave their position
        SimpleExoPlayer first = PlayerActivity.player;
        // Waits until the stream's failure makes the activity create a new player.
        waitWithClock(() -> PlayerActivity.player != first);
        SimpleExoPlayer clip = PlayerActivity.player;
        // Stops on the clip's error or on a further replacement; the assertion then requires that
        // no replacement happened.
        waitWithClock(() -> clip.getPlayerError() != null || PlayerActivity.player != clip);
        assertEquals(clip, PlayerActivity.player);
    }

    /** waitFor, with the clock running: the player retries a load after delays before it fails. */
    private static void waitWithClock(BooleanSupplier condition) {
        waitFor(() -> {
            // Each check moves the main looper clock by 500 ms, so the player's delayed retries
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    private static void touch(View slider, float y) {
        // Arguments to obtain are down time, event time, action, x, y and meta state, so x is 1
        // and y is the given height.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
    }

    @Test
    public void mxPlayerHandOffNeedsASubscription() {
        String url = server.baseUrl() + "media/live.m3u8";
        PlayerActivity p = launch(PlayerActivity.class, player("hls", url));
        confirmMx(p);
        assertEquals("این قابلیت نیازمند خرید اشتراک است.", ShadowToast.getTextOfLatestToast());

        server.setSubscription("1", "Gold", System.currentTimeMillis() / 1000 + 86400);
        prefs.putString("USER_COLUMN_USER_ID", "1");
        SubscriptionUtils.fetchSubscriptionStatus(p);
        waitFor(() -> "active".equals(prefs.getString("SUBS_COLUMN_STATUS")));
        // Registers the external player package with the shadow package manager, so the app finds
        // it installed.
        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        shadowOf(p.getPackageManager()).installPackage(mx);
        confirmMx(p);
        Intent handOff = shadowOf(p).getNextStartedActivity();
        // The hand-off intent targets that package and carries the stream URL as its data.
        assertEquals("com.mxtech.videoplayer.ad", handOff.getPackage());
        assertEquals(url, handOff.getDataString());
    }

    private static void confirmMx(PlayerActivity p) {
        // After the tap, the dialog it opened is confirmed with its positive button, and the
        // looper runs what that posted.
        tap(p, R.id.mxplayer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trackDialogOpensFromThePlayer() {
        PlayerActivity p = launch(PlayerActivity.class, player("mp4", server.baseUrl() + "media/video.mp4"));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // img_audio becomes enabled only once the player has track info, which needs the
            // stream to load while the clock runs.
            return p.findViewById(R.id.img_audio).isEnabled();
        });
        tap(p, R.id.img_audio);
        assertTrue(p.getSupportFragmentManager().getFragments().get(0) instanceof TrackSelectionDialog);
    }

    @Test
    public void trailerListOpensAPageThatPlaysAndActs() {
        Activity list = launch(TrailerPageActivity.class, new Intent());
        // The item's position is passed on as the string extra "position".
        item(list.findViewById(R.id.recyclerView), 2).performClick();
        Intent started = nextStarted();
        assertEquals("2", started.getStringExtra("position"));
        Activity trailers = launch(TrailerActivity.class, started);
        ViewPager2 pager = trailers.findViewById(R.id.MainViewPager);
        assertEquals(2, pager.getCurrentItem());
        // ViewPager2 keeps its pages in a RecyclerView, which is its first child.
        View page = item((RecyclerView) pager.getChildAt(0), 2);
        assertEquals(server.baseUrl() + "media/video.mp4", shadowOf((VideoView) page.findViewById(R.id.videoView)).getVideoPath());
        assertEquals("Open", ((TextView) page.findViewById(R.id.play_text)).getText().toString());
        page.findViewById(R.id.watch_now_bt).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "media/page.html", web.getStringExtra("url"));
        assertEquals(3, countAfterRefreshWhileLoading(TrailerPageActivity.class, new Intent()));
    }

    @Test
    public void recycledTrailerPageStartsOverAndALinkNoAppOpensIsIgnored() {
        Activity a = launch(TrailerPageActivity.class, new Intent());
        VideoAct link = new VideoAct();
        link.ActionType = "external_browser";
        link.ActionUrl = "https://example.org/";
        // The adapter is built by hand with two empty items and one link item. One holder is then
        // bound to each in turn, as happens when a list reuses a view holder.
        VideoAdapter adapter = new VideoAdapter(Arrays.asList(new VideoAct(), new VideoAct(), link), a);
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(a), 0);
        // Laid out at 1000 by 1000, so the scaling computed from the video size has a known frame.
        h.itemView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        h.itemView.layout(0, 0, 1000, 1000);
        VideoView video = h.itemView.findViewById(R.id.videoView);
        adapter.onBindViewHolder(h, 0);
        prepared(video, 2000, 1000);
        adapter.onBindViewHolder(h, 1);
        // Binding the holder to item 1 shows the progress view again, so nothing from the video
        // prepared for item 0 carries over.
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.ProgreesVideo).getVisibility());
        prepared(video, 500, 1000);
        assertEquals("1.0 2.0", video.getScaleX() + " " + video.getScaleY());

        // With checkActivities on, startActivity throws when no activity can handle the intent;
        // the link tap below must not let that escape.
        shadowOf(a.getApplication()).checkActivities(true);
        adapter.onBindViewHolder(h, 2);
        h.itemView.findViewById(R.id.watch_now_bt).performClick();
    }

    private static void prepared(VideoView video, int width, int height) {
        // Calls the VideoView's prepared listener with a MediaPlayer that reports the given size
        // and ignores start.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override public int getVideoWidth() { return width; }
            @Override public int getVideoHeight() { return height; }
            @Override public void start() { }
        });
    }

    @Test
    public void musicPageIsFilledAndOpensItsTitles() {
        Activity music = launch(MusicActivity.class, new Intent());
        View row = item(music.findViewById(R.id.recyclerView_by_genre), 0);
        assertEquals(4, ((ViewPager) music.findViewById(R.id.c_viewPager)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) music.findViewById(R.id.genre_rv)).getAdapter().getItemCount());

        // Tapping the first title opens DetailsActivity with id "7" and extra "music".
        item(row.findViewById(R.id.recyclerView), 0).performClick();
        Intent details = nextStarted();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("7", details.getStringExtra("id"));
        assertEquals("music", details.getStringExtra("extra"));
        row.findViewById(R.id.btn_more).performClick();
        assertEquals("music", nextStarted().getStringExtra("type_load"));

        // Port 1 on the local host accepts no connection, so the requests fail and the empty-state
        // layout becomes visible.
        prefs.putString("SERVER_URL", "http://127.0.0.1:1/");
        Activity offline = launch(MusicActivity.class, new Intent());
        waitFor(() -> offline.findViewById(R.id.coordinator_lyt).getVisibility() == View.VISIBLE);
    }
}

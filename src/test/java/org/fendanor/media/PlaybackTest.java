/*
 * Robolectric tests for DetailsActivity playing movie servers, series episodes and live channels
 * from AppTest's server, and for downloads and sending a stream to a scanned code. details builds
 * the activity for a video type and id, keeps its controller in screen so a test can pause it
 * later, and waits until the details reply has arrived. row and episode wait for list rows to bind
 * before returning them. Tests then check the player and track selector, the Hawk keys the app
 * wrote, and the request paths the server recorded.
 */
package org.fendanor.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.zxing.client.android.Intents;
import com.orhanobut.hawk.Hawk;

import org.fendanor.media.models.EpiModel;
import org.fendanor.media.models.SesonModel;
import org.fendanor.media.utils.CustomCaptureActivity;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.SubscriptionUtils;
import org.fendanor.media.utils.TrackSelectionDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.adapters.SeasonAdapter;
import history.WatchHistoryItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaybackTest extends AppTest {

    /**
     * Controller of the activity last built by details; tests pause it so the activity stores its
     * playback position.
     */
    private ActivityController<DetailsActivity> screen;

    private DetailsActivity details(String vType, String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("vType", vType).putExtra("id", id);
        DetailsActivity a = (screen = Robolectric.buildActivity(DetailsActivity.class, i).setup()).get();
        // details is filled from a reply on another thread; the idle that follows runs the UI work
        // that reply posted.
        waitFor(() -> a.details != null);
        idle();
        return a;
    }

    private static void idle() {
        // Moves the main looper clock by half a second, so both posted and delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean requested(String path) {
        // A prefix match, so requests with query strings still count.
        return server.requests().stream().anyMatch(r -> r.startsWith(path));
    }

    /** Opens season 1 of series 5 and returns the row of its episode at the position. */
    private View episode(DetailsActivity a, int position) {
        // Tapping more on the first season row expands it and starts loading its episodes, hence
        // the idle before looking into the nested list.
        row(a, R.id.season_rv, 0).findViewById(R.id.more).performClick();
        idle();
        RecyclerView episodes = row(a, R.id.season_rv, 0).findViewById(R.id.recyclerView);
        waitFor(() -> episodes.findViewHolderForAdapterPosition(position) != null);
        return episodes.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View trackDialog(DetailsActivity a) {
        a.findViewById(R.id.img_audio).performClick();
        idle();
        // Takes the first TrackSelectionDialog that is still added, because dismissed dialogs may
        // stay in the fragment list.
        return a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TrackSelectionDialog && f.isAdded()).findFirst().get().getView();
    }

    @Test
    public void movieServerPlaysWithItsSubtitleAndKeepsHistoryAndPosition() {
        DetailsActivity a = details("movie", "1");
        row(a, R.id.server_rv, 0).findViewById(R.id.card_view_home).performClick();
        assertEquals("Server 1", ((TextView) a.findViewById(R.id.filmname)).getText().toString());
        // Track info exists only after the player has loaded the video, so the test waits for both
        // the request and the info.
        waitFor(() -> requested("/media/video.mp4") && a.trackSelector.getCurrentMappedTrackInfo() != null);
        List<WatchHistoryItem> history = Hawk.get("watch_history");
        assertEquals("1 Desert Road movie", history.get(0).getId() + " " + history.get(0).getTitle() + " " + history.get(0).getVideoType());
        assertEquals(Arrays.asList("0", "1"), Hawk.get("poster_watch"));

        a.findViewById(R.id.playbackplus).performClick();
        assertEquals("1.1", ((TextView) a.findViewById(R.id.playbacktext)).getText().toString());
        assertEquals(1.1f, a.player.getPlaybackParameters().speed, 0.01f);
        a.findViewById(R.id.playbackneg).performClick();
        assertEquals(1.0f, a.player.getPlaybackParameters().speed, 0.01f);

        View dialog = trackDialog(a);
        dialog.findViewById(R.id.size_plus).performClick();
        // Pressing OK stores the subtitle size under TXT_SIZE in the app preferences.
        dialog.findViewById(R.id.track_selection_dialog_ok_button).performClick();
        assertEquals(1, new PrefsHelper(a).getInt("TXT_SIZE"));
        dialog = trackDialog(a);
        RecyclerView subs = dialog.findViewById(R.id.recyclerView_subs);
        assertEquals("Persian", ((TextView) subs.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Choosing the first subtitle makes the player fetch sub.srt and gain track groups at
        // renderer index 2.
        subs.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        waitFor(() -> requested("/media/sub.srt") && a.trackSelector.getCurrentMappedTrackInfo() != null
                && a.trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2).length > 0);
        a.findViewById(R.id.img_audio).performClick(); // a double tap opens two dialogs; the first applies its own choice
        dialog = trackDialog(a);
        ((ViewGroup) dialog.findViewById(R.id.exo_track_selection_view)).getChildAt(0).performClick();
        // Choosing the first entry in the track view and pressing OK leaves renderer 2, which took
        // the subtitle tracks, disabled.
        dialog.findViewById(R.id.track_selection_dialog_ok_button).performClick();
        assertTrue(a.trackSelector.getParameters().getRendererDisabled(2));

        // Pausing the activity saves the movie's position under m_1.
        screen.pause();
        assertNotNull(Hawk.get("m_1"));
    }

    @Test
    public void seasonExpandsAndItsEpisodePlays() {
        DetailsActivity a = details("tvseries", "5");
        View ep = episode(a, 0);
        assertEquals("Episode 1", ((TextView) ep.findViewById(R.id.name)).getText().toString());
        ep.findViewById(R.id.play_episode).performClick();
        // Playing episode 1 makes 501 the playing episode id and shows the play status on its row.
        assertEquals(501, a.getPlayingEpisodeId());
        assertEquals(View.VISIBLE, ep.findViewById(R.id.play_status_tv).getVisibility());
        RecyclerView episodes = (RecyclerView) ep.getParent();
        // Binding the same holder to the second episode hides the status and shows the play
        // button, so the status follows the bound episode, not the holder.
        episodes.getAdapter().bindViewHolder(episodes.getChildViewHolder(ep), 1);
        assertEquals(View.GONE, ep.findViewById(R.id.play_status_tv).getVisibility());
        assertEquals(View.VISIBLE, ep.findViewById(R.id.play_episode).getVisibility());
        assertEquals("Season 1 - Episode 1", ((TextView) a.findViewById(R.id.filmname)).getText().toString());
        waitFor(() -> requested("/media/video.mp4"));
        screen.pause();
        assertNotNull(Hawk.get("s_501"));
    }

    @Test
    public void seasonRowsKeepTheirOwnSeasonsPageStripAndHeights() {
        DetailsActivity a = details("tvseries", "5");
        // Row 0 is tapped once and row 1 three times; afterwards, row 0's episode area must be
        // collapsed to height 0.
        for (int pos : new int[] {0, 1, 1, 1}) {
            row(a, R.id.season_rv, pos).findViewById(R.id.more).performClick();
            idle();
        }
        assertEquals(0, row(a, R.id.season_rv, 0).findViewById(R.id.sesonepisodes).getLayoutParams().height);

        SesonModel paged = new SesonModel(), small = new SesonModel();
        // 51 episodes make a season that needs the page strip. Loading the empty season into the
        // same holder must hide the strip, so a reused holder shows no pages from the earlier
        // season.
        paged.setList(Collections.nCopies(51, new EpiModel()));
        small.setList(new ArrayList<>());
        SeasonAdapter other = new SeasonAdapter(a, Arrays.asList(paged, small, small));
        RecyclerView seasons = a.findViewById(R.id.season_rv);
        assertEquals(2, seasons.getAdapter().getItemCount());
        SeasonAdapter.SeasonViewHolder h = other.onCreateViewHolder(seasons, 0);
        other.loadSeasonContent(h, 0);
        other.loadSeasonContent(h, 1);
        assertEquals(View.GONE, h.itemView.findViewById(R.id.recyclerViewpages).getVisibility());
    }

    @Test
    public void liveChannelKeepsPlayingWhenItsRowIsBoundAgain() {
        DetailsActivity a = details("tv", "1");
        row(a, R.id.server_rv, 0);
        // mediaSource is static; rebinding the server row must leave that same object in place.
        MediaSource playing = DetailsActivity.mediaSource;
        ((RecyclerView) a.findViewById(R.id.server_rv)).getAdapter().notifyItemChanged(0);
        idle();
        assertSame(playing, DetailsActivity.mediaSource);
    }

    @Test
    public void downloadIsListedPlayedAndDeleted() {
        DetailsActivity a = details("movie", "1");
        row(a, R.id.download_rv, 0).findViewById(R.id.card_view_home).performClick();
        // The download is listed under my_downloads_temp only once the file has been written.
        waitFor(() -> Hawk.get("my_downloads_temp") != null);
        EpiModel saved = Hawk.<List<EpiModel>>get("my_downloads_temp").get(0);
        File file = new File(saved.getpath());
        assertTrue(file.length() > 0);
        assertEquals("true", Hawk.get("DOWN_UPDATE"));

        DownloadsActivity d = launch(DownloadsActivity.class, new Intent());
        View item = row(d, R.id.recyclerView, 0);
        assertEquals("Desert Road\n_480p", ((TextView) item.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) item.findViewById(R.id.download_size)).getText().toString().endsWith("Kb"));
        item.findViewById(R.id.download_icon).performClick();
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals("video/*", play.getType());
        assertEquals("content", play.getData().getScheme());

        // Confirming the delete dialog empties the list, removes the file and shows the
        // empty-state layout.
        item.findViewById(R.id.delet_file).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(Hawk.<List<EpiModel>>get("my_downloads_temp").isEmpty());
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, d.findViewById(R.id.coordinator_lyt).getVisibility());
        // Destroying a second DownloadsActivity clears the static recyclerView field.
        Robolectric.buildActivity(DownloadsActivity.class).setup().destroy();
        assertNull(DownloadsActivity.recyclerView);
    }

    @Test
    public void paidEpisodeDownloadsOnlyWithASubscription() {
        DetailsActivity a = details("tvseries", "5");
        View paid = episode(a, 1);
        // Without a subscription, both play and download open SubscriptionActivity; no player is
        // created and nothing is saved.
        paid.findViewById(R.id.play_episode).performClick();
        assertEquals(SubscriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(null, a.player);
        paid.findViewById(R.id.episode_download).performClick();
        assertEquals(SubscriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(null, Hawk.get("my_downloads_temp"));

        server.setSubscription("1", "Gold", System.currentTimeMillis() / 1000 + 86400);
        PrefsHelper prefs = new PrefsHelper(a);
        prefs.putString("USER_COLUMN_USER_ID", "1");
        SubscriptionUtils.fetchSubscriptionStatus(a);
        // Waits until the asynchronous status fetch marks the subscription active before trying
        // the download again.
        waitFor(() -> DetailsActivity.isSubscriptionActive());
        paid.findViewById(R.id.episode_download).performClick();
        waitFor(() -> Hawk.get("my_downloads_temp") != null);
        assertEquals("502", Hawk.<List<EpiModel>>get("my_downloads_temp").get(0).getid());
    }

    @Test
    public void scannedCodeReceivesTheStream() {
        DetailsActivity a = details("movie", "1");
        row(a, R.id.server_rv, 0).findViewById(R.id.qr_code_send).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomCaptureActivity.class.getName(), scan.getComponent().getClassName());
        String base = server.baseUrl();
        // The scan comes back as an activity result holding a page URL.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, base + "media/page.html"));
        // The app then requests that page with the stream, the name and the subtitle as query
        // parameters; the name is the title followed directly by the server name.
        waitFor(() -> server.requests().contains("/media/page.html?url=" + base + "media/video.mp4&name=Desert RoadServer 1&subtitle=" + base + "media/sub.srt"));
    }
}

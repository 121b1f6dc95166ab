/*
 * Tests the details screen for movies: the shown fields and chip lists, the cast dialog, the
 * player lock and speed controls, comments with replies, reports, and the paid-title path. details
 * launches DetailsActivity with the vType and id extras, waits until the activity's details field
 * is set, then gives layout 100 ms. list and row work as in the other screen tests. login writes
 * the signed-in flag and user id 1 to preferences, which the report request and the subscription
 * check then use.
 */
package org.fendanor.media;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.SubscriptionUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsTest extends AppTest {

    private static DetailsActivity details(String vType, String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        i.putExtra("vType", vType);
        i.putExtra("id", id);
        DetailsActivity a = launch(DetailsActivity.class, i);
        // details is read directly from the activity and becomes non-null once the details reply
        // has been handled.
        waitFor(() -> a.details != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    private static RecyclerView list(View root, int id, int count) {
        RecyclerView rv = root.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void login() {
        PrefsHelper p = new PrefsHelper(RuntimeEnvironment.getApplication());
        p.putBoolean("LOGGED", true);
        // User id 1 is the value the report request sends as userid and the id given to
        // server.setSubscription.
        p.putString("USER_COLUMN_USER_ID", "1");
    }

    @Test
    public void movieShowsDetailsAndChipsOpenLists() {
        DetailsActivity a = details("movie", "1");
        assertEquals("Desert Road", ((TextView) a.findViewById(R.id.text_name)).getText().toString());
        assertEquals("A long drive across the desert.", ((TextView) a.findViewById(R.id.tv_details)).getText().toString());
        // Movie 1 needs no purchase, so the buy button stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.movie_buy).getVisibility());
        list(a.getWindow().getDecorView(), R.id.recycle_view_activity_movie_company, 1);
        list(a.getWindow().getDecorView(), R.id.cast_rv, 2);
        list(a.getWindow().getDecorView(), R.id.related_rv, 2);
        RecyclerView genres = list(a.getWindow().getDecorView(), R.id.recycle_view_activity_movie_genres, 2);
        row(genres, 1).performClick();
        Intent i = nextStarted();
        assertEquals(ItemMovieActivity.class.getName(), i.getComponent().getClassName());
        // The second genre chip opens a title list with id 2, the genre's name as title and type
        // genre.
        assertEquals("2 درام genre", i.getStringExtra("id") + " " + i.getStringExtra("title") + " " + i.getStringExtra("type"));
    }

    @Test
    public void actorDialogListsTheStarsTitlesAndStopsAfterAShortPage() {
        DetailsActivity a = details("movie", "1");
        row(list(a.getWindow().getDecorView(), R.id.cast_rv, 2), 0).performClick();
        // Clicking the first cast member loads their titles into actorMovies. After four arrive,
        // isActorLastPage is set, the dialog is showing, and page 1 of content_by_star_id is among
        // the requests.
        waitFor(() -> a.actorMovies.size() == 4);
        assertTrue(a.isActorLastPage);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.requests().contains("/rest-api/v130/content_by_star_id?id=1&page=1"));
    }

    @Test
    public void playerLockAndSpeedPanelFadeAndSwap() {
        DetailsActivity a = details("movie", "1");
        a.findViewById(R.id.screen_lock_btn).performClick();
        // 600 ms of looper time lets the delayed hiding finish before the controller's visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, a.controllerScreenLayout.getVisibility());
        assertEquals(View.VISIBLE, a.unlockIcon.getVisibility());
        // Tapping the unlock icon restores the controller at once, with no wait.
        a.unlockIcon.performClick();
        assertEquals(View.VISIBLE, a.controllerScreenLayout.getVisibility());
        assertEquals(View.GONE, a.unlockIcon.getVisibility());

        a.findViewById(R.id.playbackspeed).performClick();
        assertEquals(View.VISIBLE, a.speedPanel.getVisibility());
        // A second tap hides the speed panel, again only after 600 ms of looper time.
        a.findViewById(R.id.playbackspeed).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, a.speedPanel.getVisibility());
    }

    @Test
    public void commentsAndReplies() {
        DetailsActivity a = details("movie", "1");
        a.findViewById(R.id.floating_action_button_activity_movie_comment).performClick();
        RecyclerView comments = list(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.comments_rv, 2);
        // The first comment is not a spoiler and the second is, so only the second row shows the
        // spoil cover.
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.spoil).getVisibility());
        assertEquals(View.VISIBLE, row(comments, 1).findViewById(R.id.spoil).getVisibility());
        TextView reply = row(comments, 0).findViewById(R.id.tv_replay);
        // The reply label shows the number of replies, one here.
        assertEquals("1 پاسخ ", reply.getText().toString());
        RecyclerView.ViewHolder spoiled = comments.findViewHolderForAdapterPosition(1);
        spoiled.itemView.findViewById(R.id.show).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Rebinding the spoiler row after show checks that the revealed state survives a bind,
        // with alpha at exactly 1.
        comments.getAdapter().bindViewHolder(spoiled, 1);
        assertEquals(1f, spoiled.itemView.findViewById(R.id.spoil).getAlpha(), 0f);
        // Sets commentAt of the first comment to null through reflection and rebinds it, so the
        // date view must show an empty string.
        ReflectionHelpers.setField(ReflectionHelpers.<List<?>>getField(comments.getAdapter(), "comments").get(0), "commentAt", null);
        comments.getAdapter().bindViewHolder(spoiled, 0);
        assertEquals("", ((TextView) spoiled.itemView.findViewById(R.id.date)).getText().toString());
        reply.performClick();
        // The reply dialog lists the single reply, whose author is marked verified.
        RecyclerView replies = list(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.comments_rv, 1);
        assertEquals("ممنون از نظر شما", ((TextView) row(replies, 0).findViewById(R.id.comments)).getText().toString());
        assertEquals(View.VISIBLE, row(replies, 0).findViewById(R.id.verified).getVisibility());
    }

    @Test
    public void reportIsSentAndListedInReports() {
        login();
        DetailsActivity a = details("movie", "1");
        a.findViewById(R.id.report_iv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((CheckBox) d.findViewById(R.id.report_audio)).setChecked(true);
        ((EditText) d.findViewById(R.id.report_message)).setText("no sound");
        d.findViewById(R.id.report_send).performClick();
        // The request carries the type, the id, the video, audio and subtitle flags as 0 or 1 from
        // the check boxes, the message and the user id, in this order.
        waitFor(() -> server.requests().contains("/rest-api/v130/report_user?type=movie&id=1&video=0&audio=1&subtitle=0&message=no sound&userid=1"));
        // The reports screen then lists two reports.
        list(launch(ReportsActivity.class, new Intent()).getWindow().getDecorView(), R.id.recyclerView, 2);
    }

    @Test
    public void paidTitleNeedsASubscription() {
        DetailsActivity a = details("movie", "2");
        // For movie 2 the buy button shows and the progress bar is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.movie_buy).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        a.findViewById(R.id.movie_buy).performClick();
        // Signed out, buy opens the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login();
        // A Gold subscription for user 1 that ends 30 days from now, in epoch seconds.
        // fetchSubscriptionStatus must set the static state DetailsActivity reads before the
        // screen is opened again.
        server.setSubscription("1", "Gold", System.currentTimeMillis() / 1000 + 86400 * 30);
        SubscriptionUtils.fetchSubscriptionStatus(RuntimeEnvironment.getApplication());
        waitFor(() -> DetailsActivity.isSubscriptionActive());
        a = details("movie", "2");
        assertEquals(View.GONE, a.findViewById(R.id.movie_buy).getVisibility());
        // With the subscription active, the buy button hides and one server row is listed.
        list(a.getWindow().getDecorView(), R.id.server_rv, 1);
    }
}

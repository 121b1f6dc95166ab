/*
 * Base class for the app's Robolectric tests. One StandInServer is started before a test class
 * runs and stopped after it. Before each test, the first entry of ServerUrls.baseUrls is set to
 * that server's URL and notification posting is granted. waitFor idles the main looper in a
 * polling loop so that network callbacks posted there run; answered and nextStarted build on it to
 * wait for an empty OkHttp dispatcher or the next activity launch. Subclasses combine launch,
 * scroll and refresh with these waits to step through loading flows in order.
 */
package org.fendanor.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.fendanor.media.network.RetrofitClient;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.StandInServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against the stand-in server, with the app pointed at it as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by every test of a subclass and set only in startServer, so it is null until the
     * class setup has run.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        // Only index 0 is replaced, and it is replaced before every test, so each test starts from
        // this server's URL.
        ServerUrls.baseUrls.set(0, server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Idles the main looper until the condition holds, while network replies arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls for at most 15 seconds of wall-clock time. Each round idles the looper, checks the
        // condition, then sleeps 20 ms so OkHttp's background threads can deliver replies.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checks once more after the deadline, so a condition that became true during the last
        // sleep still passes; otherwise the test fails with the message timed out.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A scroll at the bottom of the list, where the screens ask for their next page. */
    protected static void scroll(RecyclerView rv) {
        // Jumps far past the end so the last rows are reached, then a short smooth scroll adds one
        // more scroll step and stopScroll ends it at once.
        rv.scrollBy(0, 100000);
        rv.smoothScrollBy(0, 50);
        rv.stopScroll();
    }

    /** Pulls the screen's list to refresh. */
    protected static void refresh(Activity a) {
        // Reads the private mListener field of the swipe_layout view and calls it directly, which
        // starts the same refresh a pull gesture would without simulating touch.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(a.findViewById(R.id.swipe_layout), "mListener").onRefresh();
    }

    /** Opens the screen, pulls it to refresh while its first load is in flight, and counts its list once all replies are in. */
    protected static int countAfterRefreshWhileLoading(Class<? extends Activity> type, Intent intent) {
        // Only create runs, not setup, so the load started during creation is still in flight when
        // refresh is called. The count taken after answered shows whether the two loads added rows
        // twice.
        Activity a = Robolectric.buildActivity(type, intent).create().get();
        refresh(a);
        answered();
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent nextStarted() {
        // A one-element array lets the lambda keep the intent it polled, because a local captured
        // by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Idles the main looper until the app's REST client has no request left and its replies were handled. */
    protected static void answered() {
        // Reaches the dispatcher through Retrofit's call factory; the cast requires the app's
        // Retrofit instance to use an OkHttpClient.
        Dispatcher d = ((OkHttpClient) RetrofitClient.getRetrofitInstance().callFactory()).dispatcher();
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        // One more idle runs callbacks that were posted after the last call finished, so the
        // caller sees their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, unlike
        // countAfterRefreshWhileLoading, which only creates it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

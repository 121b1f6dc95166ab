package org.fendanor.media;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import org.fendanor.media.utils.PrefsHelper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J27 subscription, J28 payments and reports, J29 invite, for signed-in user 1 (ali). */
public class SubscriptionTest extends AppTest {

    @Before
    public void signedIn() {
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        prefs.putString("USER_COLUMN_USER_ID", "1");
        prefs.putString("USER_COLUMN_NAME", "Ali");
        prefs.putBoolean("LOGGED", true);
        prefs.putString("SUB_LINK", server.baseUrl() + "media/page.html?user_id=");
        Hawk.put("SHARE_VISIBLE", "true");
    }

    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Server addresses in turn: the stand-in's 404 path, a port where nothing answers, the stand-in. */
    private static final String[] BROKEN_THEN_BACK = {"x/", "http://127.0.0.1:1/", ""};

    private static void serverAt(String url) {
        new PrefsHelper(RuntimeEnvironment.getApplication()).putString("SERVER_URL", url.startsWith("http") ? url : server.baseUrl() + url);
    }

    private static long asked(String request) {
        return server.requests().stream().filter(("/rest-api/v130/" + request)::equals).count();
    }

    private static RecyclerView list(Activity a, int id, int rows) {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getChildCount() == rows);
        return rv;
    }

    @Test
    public void subscriptionRenewAndCancel() {
        server.setSubscription("1", "Gold", System.currentTimeMillis() / 1000 + 86400 * 30);
        SubscriptionActivity a = launch(SubscriptionActivity.class, new Intent());
        RecyclerView active = list(a, R.id.inactive_sub_rv_active, 1);
        assertEquals("Gold", ((TextView) active.getChildAt(0).findViewById(R.id.plan_tv)).getText().toString());
        assertEquals("Ali", ((TextView) a.findViewById(R.id.active_user_name)).getText().toString());

        a.findViewById(R.id.upgrade_bt).performClick();
        Intent renew = nextStarted();
        assertEquals(Intent.ACTION_VIEW, renew.getAction());
        assertEquals(server.baseUrl() + "media/page.html?user_id=1", renew.getDataString());

        active.getChildAt(0).findViewById(R.id.action_bt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("اشتراک با موفقیت لغو شد");
        // Id 101 is the first one setSubscription hands out, because its counter starts at 100 and
        // is incremented before use. This assertion assumes no earlier setSubscription call on the
        // same server.
        assertTrue(server.requests().contains("/rest-api/v130/cancel_subscription?user_id=1&subscription_id=101"));
        waitFor(() -> "inactive".equals(new PrefsHelper(a).getString("SUBS_COLUMN_STATUS")));
    }

    @Test
    public void paymentsAndReportsOpenDetails() {
        PaymentsActivity p = launch(PaymentsActivity.class, new Intent());
        list(p, R.id.recyclerView, 2).getChildAt(1).findViewById(R.id.name).performClick();
        Intent details = nextStarted();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("6", details.getStringExtra("id"));

        RecyclerView rv = list(launch(ReportsActivity.class, new Intent()), R.id.recyclerView, 1);
        assertEquals("Desert Road", ((TextView) rv.getChildAt(0).findViewById(R.id.name)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.name).performClick();
        assertEquals("1", nextStarted().getStringExtra("id"));
    }

    @Test
    public void subscriptionHistoryFailuresLeaveARetryAndOfflineStartRecovers() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network before setup makes the screen start as if offline. Restoring
        // it right after means only the later reloads can reach a server.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SubscriptionActivity> c = Robolectric.buildActivity(SubscriptionActivity.class, new Intent()).setup();
        shadowOf(cm).setActiveNetworkInfo(online);
        for (String url : BROKEN_THEN_BACK) {
            serverAt(url);
            // The restart cycle is what makes the screen load again with the address just set.
            c.pause().stop().restart().start().resume();
            answered();
            waitFor(() -> c.get().findViewById(R.id.swipe_layout).getVisibility() == View.VISIBLE);
        }
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.sub_root_layout).getVisibility());
        assertEquals(View.GONE, c.get().findViewById(R.id.coordinator_lyt).getVisibility());
    }

    @Test
    public void paymentsAndReportsRecoverFromFailedLoadsAndDoubleRefresh() {
        PaymentsActivity p = launch(PaymentsActivity.class, new Intent());
        RecyclerView rv = list(p, R.id.recyclerView, 2);
        for (String url : BROKEN_THEN_BACK) {
            serverAt(url);
            rv.smoothScrollBy(0, 50);
            rv.stopScroll();
            waitFor(() -> p.findViewById(R.id.item_progress_bar).getVisibility() == View.GONE);
        }
        // Exactly one page-2 request is counted. The x/ pass is logged under its prefix and port 1
        // receives nothing, so only the final pass reaches the API path. This also shows that
        // earlier failures don't stop the list from asking again.
        assertEquals(1, asked("all_user_payment?user_id=1&page=2"));
        long pages = asked("all_user_payment?user_id=1&page=1");
        refresh(p);
        refresh(p); // a second pull while the first one's request is still in flight
        list(p, R.id.recyclerView, 2);
        assertEquals(pages + 1, asked("all_user_payment?user_id=1&page=1"));

        // The reports screen is launched on a broken address so its first load fails; the shimmer
        // still has to go away.
        serverAt("x/");
        ReportsActivity r = launch(ReportsActivity.class, new Intent());
        waitFor(() -> r.findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE);
        serverAt("");
        long reports = asked("all_user_report?user_id=1");
        refresh(r);
        refresh(r); // a second pull while the first one's request is still in flight
        list(r, R.id.recyclerView, 1);
        assertEquals(reports + 1, asked("all_user_report?user_id=1"));
    }

    @Test
    public void inviteCodeCopyRedeemAndSocial() {
        InviteActivity a = launch(InviteActivity.class, new Intent());
        TextView code = a.findViewById(R.id.invite_code);
        // Polls because the code arrives in a server reply after launch.
        waitFor(() -> code.getText().toString().contains("ALI100"));
        code.performClick();
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ALI100", cb.getPrimaryClip().getItemAt(0).getText().toString());

        a.findViewById(R.id.gototel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog both opens the channel link and files a free-subscription request
        // tagged source=telegram.
        assertEquals("https://t.me/+EXAMPLE_INVITE", nextStarted().getDataString());
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("add_telegram_insta_free_sub?") && r.contains("source=telegram")));

        serverAt("x/");
        redeem(a, "NOPE", "خطا در دریافت اطلاعات");
        // After a failed redeem, no dialog may be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        serverAt("");
        redeem(a, "NOPE", "کد دعوت نامعتبر است");
        // SARA200 matches another user's invite code, compared case-insensitively, so it is
        // accepted and the app restarts at the splash.
        redeem(a, "SARA200", "کد دعوت ثبت شد");
        assertEquals(SplashScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static void redeem(InviteActivity a, String code, String reply) {
        ((EditText) a.findViewById(R.id.enter_invite_code)).setText(code);
        a.findViewById(R.id.use).performClick();
        toast(reply);
    }
}

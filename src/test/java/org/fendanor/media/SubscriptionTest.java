package org.fendanor.media;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import org.fendanor.media.utils.PrefsHelper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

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
    public void inviteCodeCopyRedeemAndSocial() {
        InviteActivity a = launch(InviteActivity.class, new Intent());
        TextView code = a.findViewById(R.id.invite_code);
        waitFor(() -> code.getText().toString().contains("ALI100"));
        code.performClick();
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ALI100", cb.getPrimaryClip().getItemAt(0).getText().toString());

        a.findViewById(R.id.gototel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://t.me/+EXAMPLE_INVITE", nextStarted().getDataString());
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("add_telegram_insta_free_sub?") && r.contains("source=telegram")));

        redeem(a, "NOPE", "کد دعوت نامعتبر است");
        redeem(a, "SARA200", "کد دعوت ثبت شد");
        assertEquals(SplashScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static void redeem(InviteActivity a, String code, String reply) {
        ((EditText) a.findViewById(R.id.enter_invite_code)).setText(code);
        a.findViewById(R.id.use).performClick();
        toast(reply);
    }
}

/*
 * Robolectric tests that drive the sign-in and device-limit screens against AppTest's test server.
 * They check started activities, toasts, stored preferences and the requests the server received.
 * Each test starts from the device set-up below, so the device id and login limit are known.
 */
package org.fendanor.media;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.fendanor.media.utils.PrefsHelper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** J2 sign in and J3 active devices, through LoginActivity and ActiveDeviceActivity. */
public class AccountFlowTest extends AppTest {
    private PrefsHelper prefs;

    @Before
    public void device() {
        // Sign-in requests carry this ANDROID_ID, which the first test looks for in the server
        // log.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        // A limit of two active devices, which the device-limit test relies on.
        prefs.putString("LOGIN_LIMIT", "2");
    }

    private static LoginActivity signIn(String email, String pass) {
        // A fresh LoginActivity for each call, so earlier field contents never carry over.
        LoginActivity a = launch(LoginActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.email)).setText(email);
        ((EditText) a.findViewById(R.id.password)).setText(pass);
        a.findViewById(R.id.signin).performClick();
        return a;
    }

    private static void toast(String text) {
        // Server replies arrive asynchronously, so this polls until the newest toast has the
        // expected text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInRefusesThenStoresUser() {
        LoginActivity a = signIn("ali@example.com", "");
        // An empty password is refused before any request is sent, so the toast is checked without
        // waiting.
        assertEquals(a.getString(R.string.fill_email_password), ShadowToast.getTextOfLatestToast());
        signIn("ali@example.com", "wrong");
        toast("ایمیل یا رمز عبور اشتباه است");
        // A rejected password leaves the user signed out.
        assertFalse(prefs.getBoolean("LOGGED"));

        signIn("ali@example.com", "secret123");
        assertEquals(SplashScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", prefs.getString("USER_COLUMN_USER_ID"));
        assertTrue(prefs.getBoolean("LOGGED"));
        assertEquals("email", prefs.getString("MODE_LOGIN"));
        assertEquals("inactive", prefs.getString("SUBS_COLUMN_STATUS"));
        // The login request must carry the device id set in device().
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("login_application?") && r.contains("android_id=phone-1")));
    }

    @Test
    public void failedSubscriptionFetchAfterLoginShowsError() {
        ActiveDeviceActivity a = launch(ActiveDeviceActivity.class, new Intent());
        // Covers both failure kinds: a wrong path that the server answers with an error, and a
        // port where nothing listens, which fails to connect.
        for (String url : new String[]{server.baseUrl() + "x/", "http://127.0.0.1:1/"}) {
            // Cleared so the second pass cannot be satisfied by the toast left from the first
            // pass.
            ShadowToast.reset();
            prefs.putString("SERVER_URL", url);
            a.loadSubscription("1");
            toast(a.getString(R.string.error_toast));
        }
    }

    @Test
    public void passwordResetShowsReply() {
        LoginActivity a = launch(LoginActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.email)).setText("sara@example.com");
        a.findViewById(R.id.reset_pass).performClick();
        toast("password reset link sent to sara@example.com");
    }

    @Test
    public void deviceLimitThenRemovingADeviceContinuesLogin() {
        signIn("sara@example.com", "secret456");
        Intent limit = nextStarted();
        assertEquals(ActiveDeviceActivity.class.getName(), limit.getComponent().getClassName());
        // The limit screen is told it came from login and which user to continue with.
        assertEquals("login", limit.getStringExtra("from"));
        assertEquals("2", limit.getStringExtra("user_id"));

        ActiveDeviceActivity a = launch(ActiveDeviceActivity.class, limit);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waits for the two devices the server lists for this user.
        waitFor(() -> rv.getChildCount() == 2);
        rv.getChildAt(0).findViewById(R.id.remove_device).performClick();
        assertEquals(SplashScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Removing the first device logs that device out for this user, and the login then
        // finishes at the splash screen.
        assertTrue(server.requests().contains("/rest-api/v130/log_out_user?user_id=2&android_id=dev-a"));
        assertEquals("2", prefs.getString("USER_COLUMN_USER_ID"));
    }
}

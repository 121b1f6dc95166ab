package org.fendanor.media;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.fendanor.media.utils.PrefsHelper;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class SplashTest extends AppTest {
    private final PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());

    @After
    public void restoreConfig() {
        appConfig().addProperty("mandatory_login", false);
        server.config().getAsJsonObject("apk_version_info").addProperty("version_code", "1");
        server.config().getAsJsonObject("payment_config").addProperty("razorpay_exchange_rate", "1");
    }

    private static JsonObject appConfig() {
        return server.config().getAsJsonObject("app_config");
    }

    /** A user who signed in on an earlier start, so the first-start reset has already run. */
    private void signedIn(String userId) {
        // commit() writes synchronously, so the flag is already stored when the caller launches
        // the activity right after.
        RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreenActivity", 0).edit().putBoolean("firstTimee", false).commit();
        prefs.putString("USER_COLUMN_USER_ID", userId);
        prefs.putBoolean("LOGGED", true);
    }

    private static String startSplash(Intent intent) {
        launch(SplashScreenActivity.class, intent);
        return nextStarted().getComponent().getClassName();
    }

    private static Dialog waitForDialog() {
        // A dialog that has been created but not yet shown would pass a plain null check, so
        // isShowing() is also required. Polling is needed because the splash's dialogs appear
        // asynchronously.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void probesServerLoadsConfigurationAndOpensMain() {
        assertEquals(MainActivity.class.getName(), startSplash(new Intent()));
        assertEquals(server.baseUrl(), prefs.getString("SERVER_URL"));
        assertEquals("2", prefs.getString("LOGIN_LIMIT"));
        assertNotNull(Hawk.get("GENRE_LIST"));
    }

    @Test
    public void mandatoryLoginSendsNewUserToLogin() {
        appConfig().addProperty("mandatory_login", true);
        assertEquals(LoginActivity.class.getName(), startSplash(new Intent()));
    }

    @Test
    public void mandatoryLoginRoutesSignedInUserBySubscription() {
        appConfig().addProperty("mandatory_login", true);
        server.config().getAsJsonObject("payment_config").addProperty("razorpay_exchange_rate", "0");
        signedIn("1");
        assertEquals(SubscriptionActivity.class.getName(), startSplash(new Intent()));

        server.setSubscription("1", "Gold", System.currentTimeMillis() / 1000 + 86400);
        assertEquals(MainActivity.class.getName(), startSplash(new Intent()));
        assertEquals("active", prefs.getString("SUBS_COLUMN_STATUS"));
    }

    @Test
    public void storedUserWithoutSessionIsSignedOutWithDialog() {
        // The stored user id is already cleared before the dialog's login button is pressed, so
        // sign-out happens when the splash detects the problem, not when the user chooses.
        signedIn("2");
        launch(SplashScreenActivity.class, new Intent());
        Dialog dialog = waitForDialog();
        assertEquals("", prefs.getString("USER_COLUMN_USER_ID"));
        dialog.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerVersionOffersUpdateOrLater() {
        // A version code of 99 counts as newer than the installed app. That makes the splash stop
        // at the update dialog instead of routing on.
        server.config().getAsJsonObject("apk_version_info").addProperty("version_code", "99");
        launch(SplashScreenActivity.class, new Intent());
        waitForDialog().findViewById(R.id.updateapp).performClick();
        Intent update = nextStarted();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(server.baseUrl() + "media/page.html", update.getDataString());

        launch(SplashScreenActivity.class, new Intent());
        waitForDialog().findViewById(R.id.goinapp).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noServerShowsErrorAndRetryWorksOnceServerIsBack() throws Exception {
        // Starting a server and stopping it at once gives a loopback address that no longer
        // answers. It is used as the first candidate so the probe fails.
        StandInServer gone = StandInServer.start();
        gone.stop();
        ServerUrls.baseUrls.set(0, gone.baseUrl());
        SplashScreenActivity splash = launch(SplashScreenActivity.class, new Intent());
        View retry = splash.findViewById(R.id.tryagain);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("خطا در اتصال به سرور", ((TextView) splash.findViewById(R.id.serverlog)).getText().toString());

        ServerUrls.baseUrls.set(0, server.baseUrl());
        retry.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void failedSubscriptionCheckShowsRetryThatStartsOver() {
        server.config().getAsJsonObject("apk_version_info").addProperty("version_code", "99");
        server.config().getAsJsonObject("payment_config").addProperty("razorpay_exchange_rate", "0");
        signedIn("1");
        SplashScreenActivity splash = launch(SplashScreenActivity.class, new Intent());
        Dialog update = waitForDialog();
        prefs.putString("SERVER_URL", server.baseUrl() + "x/");
        update.findViewById(R.id.goinapp).performClick();
        View retry = splash.findViewById(R.id.tryagain);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);

        // Setting the version back to 1 keeps the started-over flow from stopping at the update
        // dialog again, so it can run through to Main.
        server.config().getAsJsonObject("apk_version_info").addProperty("version_code", "1");
        retry.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareLinkOpensDetails() {
        // The manifest is checked first: the share URL must resolve to SplashScreenActivity, or
        // such links would never reach this flow.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fendanor.example/share/series/5.html"));
        assertEquals(SplashScreenActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        launch(SplashScreenActivity.class, link);
        Intent details = nextStarted();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // From /share/series/5.html the splash takes id 5 and maps "series" to vType tvseries. It
        // also tags the Details start with from=splash.
        assertEquals("5", details.getStringExtra("id"));
        assertEquals("tvseries", details.getStringExtra("vType"));
        assertEquals("splash", details.getStringExtra("from"));
    }
}

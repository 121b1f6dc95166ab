/*
 * Robolectric tests for the account page, profile, settings, web page and the screens they open,
 * run against AppTest's test server. The helpers at the top reach each screen the way a user does:
 * they launch the splash, then the activity it starts. The tests assert on views, toasts, stored
 * preferences and the exact requests the server logged. Network results arrive asynchronously, so
 * checks on them go through waitFor, while purely local effects are asserted at once.
 */
package org.fendanor.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orhanobut.hawk.Hawk;

import org.fendanor.media.fragments.BlogFragment;
import org.fendanor.media.nav_fragments.Activitywhatch;
import org.fendanor.media.utils.PrefsHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import history.HistoryViewModel;
import history.WatchHistoryItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    /**
     * Path prefix of every REST call as the server logs it; asked matches on this prefix plus the
     * call name.
     */
    private static final String API = "/rest-api/v130/";

    private static PrefsHelper prefs() {
        return new PrefsHelper(RuntimeEnvironment.getApplication());
    }

    /** A stored user, as the login leaves it after the app's first start; the splash's session check is off. */
    private static void signIn(String id) {
        launch(SplashScreenActivity.class, new Intent());
        // Consuming the splash's started intent leaves nextStarted free for the test's own
        // navigation.
        nextStarted();
        prefs().putString("USER_COLUMN_USER_ID", id);
        prefs().putString("USER_COLUMN_NAME", "Ali Test");
        prefs().putBoolean("LOGGED", true);
        server.config().getAsJsonObject("payment_config").addProperty("razorpay_exchange_rate", "0");
    }

    /** Main's Account page, reached as a user does: splash, then the bottom navigation. */
    private static View account() {
        launch(SplashScreenActivity.class, new Intent());
        // MainActivity is launched with the exact intent the splash started, so it sees the same
        // extras.
        MainActivity main = launch(MainActivity.class, nextStarted());
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_account);
        // The account page is found by the tag built from its menu id.
        return main.getSupportFragmentManager().findFragmentByTag("page" + R.id.nav_account).getView();
    }

    private static List<String> asked(String call) {
        // Keeps the order in which the server received the requests, so get(0) is the first
        // matching call.
        return server.requests().stream().filter(s -> s.startsWith(API + call)).collect(Collectors.toList());
    }

    private static <T extends Activity> T follow(Class<T> type) {
        Intent next = nextStarted();
        // Fails the test if the next screen is not the expected class, and only then launches it.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    private static RecyclerView list(Activity a, int count) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waits until an adapter with exactly count items is attached, then runs the main looper
        // for 100 ms so rows are laid out and view holders exist.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv;
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Clicks the positive button of the newest AlertDialog, then runs queued main-thread work so
     * the confirmed action is done before the next check.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so comparisons never meet a null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInAccountShowsTheUserAndSignOutTellsTheServerAndClearsTheUser() {
        signIn("1");
        View v = account();
        assertEquals("Ali Test", ((TextView) v.findViewById(R.id.title)).getText().toString());
        // Member-only rows are visible for a signed-in user.
        for (int row : new int[]{R.id.layoutnams, R.id.profile, R.id.invite, R.id.reports, R.id.fav, R.id.payments})
            assertEquals(View.VISIBLE, v.findViewById(row).getVisibility());
        v.findViewById(R.id.sign_out).performClick();
        confirm();
        assertEquals(SplashScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Exactly one logout request for the signed-in user id.
        waitFor(() -> asked("log_out_user?user_id=1").size() == 1);
        assertFalse(prefs().getBoolean("LOGGED"));
        // Signing out leaves the user keys as empty strings and LOGGED false.
        assertEquals("", prefs().getString("USER_COLUMN_USER_ID"));
        assertEquals("", prefs().getString("USER_COLUMN_NAME"));
    }

    @Test
    public void signOutGoesOnWhenTheServerAnswersWithAnError() {
        signIn("1");
        View v = account();
        // The server URL is pointed at an error path only after the page has loaded, so just the
        // logout call fails.
        prefs().putString("SERVER_URL", server.baseUrl() + "x/");
        v.findViewById(R.id.sign_out).performClick();
        confirm();
        answered();
        // The logout went to the broken path, yet the local sign-out still completed.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/x" + API + "log_out_user?user_id=1")));
        assertFalse(prefs().getBoolean("LOGGED"));
    }

    @Test
    public void signedOutAccountHidesMemberRowsAndSignOutOpensLogin() {
        View v = account();
        // Here subscr is hidden too, a row the signed-in test does not check.
        for (int row : new int[]{R.id.layoutnams, R.id.profile, R.id.invite, R.id.reports, R.id.subscr, R.id.fav, R.id.payments})
            assertEquals(View.GONE, v.findViewById(row).getVisibility());
        // Without a user, the sign-out row acts as the login entry and carries its label.
        assertEquals("ورود / ثبت نام", ((TextView) v.findViewById(R.id.sign_out)).getText().toString());
        v.findViewById(R.id.sign_out).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void movieRequestNeedsAllFourFieldsThenSends() {
        account().findViewById(R.id.shareapp).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        type(d.getWindow().getDecorView(), R.id.nameEditText, "Ali");
        type(d.getWindow().getDecorView(), R.id.emailEditText, "ali@example.com");
        type(d.getWindow().getDecorView(), R.id.movieNameEditText, "Desert Road 2");
        // A message of only spaces counts as empty.
        type(d.getWindow().getDecorView(), R.id.messageEditText, "  ");
        d.findViewById(R.id.sendButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Nothing was sent and the dialog's buttons remain, so the form can be corrected.
        assertTrue(asked("request").isEmpty());
        assertEquals(View.VISIBLE, d.findViewById(R.id.buttns).getVisibility());
        type(d.getWindow().getDecorView(), R.id.messageEditText, "please add it");
        d.findViewById(R.id.sendButton).performClick();
        waitFor(() -> "درخواست ارسال شد.".equals(toast()));
        // All four fields go out as query parameters in this order, in the form the server log
        // records them.
        assertEquals(API + "request?name=Ali&email=ali@example.com&movie_name=Desert Road 2&message=please add it", asked("request").get(0));
        // A successful send closes the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void watchHistoryRowListsTheHistoryAndOpensDetails() {
        View v = account();
        // Saved after the account page is built; the history screen reads it when it opens.
        new HistoryViewModel().saveItem(new WatchHistoryItem("1", "Desert Road", server.baseUrl() + "media/poster.png", 0f, 0, "", "movie", "mp4"));
        v.findViewById(R.id.conwhch).performClick();
        RecyclerView rv = list(follow(Activitywhatch.class), 1);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = nextStarted();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row opens details with the saved type and id.
        assertEquals("movie 1", details.getStringExtra("vType") + " " + details.getStringExtra("id"));
    }

    @Test
    public void blogRowListsThePostsAndMoreOpensOne() {
        signIn("1");
        account().findViewById(R.id.fav).performClick();
        // BlogFragment is launched as an activity here, and its list must reach the two posts the
        // server returns.
        RecyclerView rv = list(follow(BlogFragment.class), 2);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Spring releases", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // More opens a dialog with the whole post, title and text.
        first.findViewById(R.id.more).performClick();
        Dialog post = ShadowDialog.getLatestDialog();
        assertEquals("Spring releases", ((TextView) post.findViewById(R.id.blog_title)).getText().toString());
        assertEquals("Three new films arrive this spring.", ((TextView) post.findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void profileLoadsSavesAndSetsThePasswordByItsRules() throws Exception {
        signIn("1");
        // Built through a controller so the test can later pause, stop and destroy this exact
        // instance.
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup();
        ProfileActivity p = c.get();
        TextView name = p.findViewById(R.id.name);
        // The profile loads from the server, so the name field fills asynchronously.
        waitFor(() -> "Ali Test".contentEquals(name.getText()));
        assertEquals(View.VISIBLE, p.findViewById(R.id.setPasswordBtn).getVisibility());

        p.findViewById(R.id.setPasswordBtn).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Each row holds the current password, new password, confirmation and expected toast. The
        // rows are, in turn: a wrong current password, a mismatch, seven characters against the
        // eight-character minimum, and then success.
        String[][] tries = {{"12345", "newpass12", "newpass12", "لطفا رمز عبور فعلی خود را وارد کنید."},
                {"secret123", "newpass12", "newpass13", "رمز ها یکسان نیستند."},
                {"secret123", "short12", "short12", "رمز عبور باید حداقل هشت کاراکتر باشد."},
                {"secret123", "newpass12", "newpass12", "رمز عبور با موفقیت ذخیره شد."}};
        for (String[] t : tries) {
            type(d, R.id.password, t[0]);
            type(d, R.id.passwordEt, t[1]);
            type(d, R.id.confirmPasswordEt, t[2]);
            d.findViewById(R.id.setButton).performClick();
            waitFor(() -> t[3].equals(toast()));
        }
        // Only the valid attempt reached the server, exactly once, with the new and the current
        // password.
        assertEquals(Arrays.asList(API + "set_password?user_id=1&password=newpass12&current_password=secret123"), asked("set_password"));

        Uri photo = Uri.parse("content://org.fendanor.test/photos/7");
        // The picked image is served from this content URI as three bytes.
        shadowOf(p.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(new byte[]{1, 2, 3}));
        p.findViewById(R.id.pro_pic_edit_image_view).performClick();
        // Answers the picker request that the edit click started, returning the photo URI.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        type(p.getWindow().getDecorView(), R.id.name, "Ali New");
        type(p.getWindow().getDecorView(), R.id.phone, "09121111111");
        p.findViewById(R.id.saveButton).performClick();
        assertEquals(SplashScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The photo appears in the log by its length, so three bytes show the picked image was
        // read and sent.
        assertEquals(API + "update_profile_application?id=1&name=Ali New&email=ali@example.com&phone=09121111111&gender=1&photo=<3 bytes>",
                asked("update_profile_application").get(0));
        c.pause().stop().destroy(); // the reloaded profile arrives after the screen has gone
        // The stored name still updates once that reload lands.
        waitFor(() -> "Ali New".equals(prefs().getString("USER_COLUMN_NAME")));

        prefs().putString("SERVER_URL", server.baseUrl() + "x/");
        // Launched with a failing server URL: the loading overlay must still be hidden after the
        // request fails.
        View overlay = launch(ProfileActivity.class, new Intent()).findViewById(R.id.progress_bar);
        waitFor(() -> overlay.getVisibility() == View.GONE);
    }

    @Test
    public void deactivatingSignsOutWithTheUsersId() {
        signIn("3");
        ProfileActivity p = launch(ProfileActivity.class, new Intent());
        p.findViewById(R.id.deactive_bt).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Password and reason are sent as typed, together with the user's id.
        type(d, R.id.pass_et, "admin1234");
        type(d, R.id.reason_et, "moving");
        d.findViewById(R.id.ok_bt).performClick();
        // Deactivation returns to the main screen, not the splash.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(API + "deactivate_account?id=3&password=admin1234&reason=moving", asked("deactivate_account").get(0));
        // Deactivating also logs out user 3 and clears the local sign-in flag.
        waitFor(() -> asked("log_out_user?user_id=3").size() == 1);
        assertFalse(prefs().getBoolean("LOGGED"));
    }

    @Test
    public void settingsSwitchesDialogsAndRowsWork() throws Exception {
        launch(SplashScreenActivity.class, new Intent());
        nextStarted();
        // One 2048-byte cache file and one empty file; the label shows 2 kB, and deletion must
        // remove both.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.bin"), empty = new File(cached.getParent(), "e.bin");
        Files.write(cached.toPath(), new byte[2048]);
        assertTrue(empty.createNewFile());
        // Dark mode starts off, so the switch reads unchecked and the later toggle turns it on.
        RuntimeEnvironment.getApplication().getSharedPreferences("push", 0).edit().putBoolean("dark", false).commit();
        SettingsActivity s = launch(SettingsActivity.class, new Intent());
        assertTrue(((TextView) s.findViewById(R.id.mychach)).getText().toString().startsWith("کش فعلی برنامه : 2 kB"));
        assertFalse(((CompoundButton) s.findViewById(R.id.day_night)).isChecked());

        s.findViewById(R.id.notify_switch).performClick();
        // true is the default passed here, so false shows the switch wrote the setting.
        assertFalse(s.getSharedPreferences("push", 0).getBoolean("status", true));

        // Read first, so the check holds whatever size was stored before.
        int size = prefs().getInt("TXT_SIZE");
        s.findViewById(R.id.sub_setting).performClick();
        Dialog sub = ShadowDialog.getLatestDialog();
        sub.findViewById(R.id.size_plus).performClick();
        sub.findViewById(R.id.submit_setting).performClick();
        assertEquals(size + 1, prefs().getInt("TXT_SIZE"));

        s.findViewById(R.id.playingmetod).performClick();
        Dialog play = ShadowDialog.getLatestDialog();
        play.findViewById(R.id.check2).performClick();
        play.findViewById(R.id.resume).performClick();
        // The second option, confirmed with resume, stores 1.
        assertEquals(1, prefs().getInt("VIDEO_RESUME"));

        s.findViewById(R.id.deletemychach).performClick();
        confirm();
        assertFalse(cached.exists() || empty.exists());

        s.findViewById(R.id.tv_term).performClick();
        Intent terms = nextStarted();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        // Terms opens the web view with the URL stored in Hawk.
        assertEquals(Hawk.get("TERMS"), terms.getStringExtra("url"));

        s.findViewById(R.id.share_layout).performClick();
        // The started chooser wraps the send intent in EXTRA_INTENT, and that intent's text ends
        // with the store link for this package.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=org.fendanor.media"));

        s.findViewById(R.id.day_night).performClick();
        // Changing the theme restarts MainActivity and finishes settings.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void clearingWatchHistoryKeepsTheAppsConfiguration() {
        launch(SplashScreenActivity.class, new Intent());
        nextStarted();
        // Watched-poster ids stored alongside one history item; the settings label then reports 2.
        Hawk.put("poster_watch", Arrays.asList("0", "1", "5"));
        new HistoryViewModel().saveItem(new WatchHistoryItem("1", "Desert Road", "", 0f, 0, "", "movie", "mp4"));
        SettingsActivity s = launch(SettingsActivity.class, new Intent());
        TextView count = s.findViewById(R.id.mychach1);
        assertEquals("فیلم های تماشا شده : 2", count.getText().toString());
        s.findViewById(R.id.deletemychach2).performClick();
        confirm();
        assertEquals("سابقه تماشای فیلم ها", count.getText().toString());
        // Clearing removes the poster ids and empties the history list.
        assertNull(Hawk.get("poster_watch"));
        assertTrue(Hawk.<List<?>>get("watch_history").isEmpty());
        // Configuration values in Hawk must survive the clearing.
        assertEquals("true", Hawk.get("SHARE_VISIBLE"));
        launch(SettingsActivity.class, new Intent()); // opens again with the configuration in place
    }

    @Test
    public void webPageLoadsAndAFailureShowsTheErrorView() {
        String url = server.baseUrl() + "media/page.html";
        WebViewActivity w = launch(WebViewActivity.class, new Intent().putExtra("url", url));
        // The URL from the extra is loaded as given.
        assertEquals(url, shadowOf(w.webView).getLastLoadedUrl());
        // A dynamic proxy implements WebResourceRequest; only isForMainFrame and getUrl return
        // values, and every other method returns null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WebResourceRequest.class},
                (o, m, a) -> m.getName().equals("isForMainFrame") ? (Object) true : m.getName().equals("getUrl") ? Uri.parse(url) : null);
        shadowOf(w.webView).getWebViewClient().onReceivedError(w.webView, request, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        // An error on the main frame swaps the page for the no-connection view.
        assertEquals(View.VISIBLE, w.findViewById(R.id.noconnection).getVisibility());
        assertEquals(View.GONE, w.webView.getVisibility());
        w.findViewById(R.id.back).performClick();
        // Back on the error view closes the screen.
        assertTrue(w.isFinishing());
    }

    @Test
    public void webPageStaysWhenAnImageFailsAndLeavesFullScreen() {
        WebViewActivity w = launch(WebViewActivity.class, new Intent().putExtra("url", server.baseUrl() + "media/page.html"));
        // Not for the main frame, as a failed image request would be.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WebResourceRequest.class},
                (o, m, a) -> m.getName().equals("isForMainFrame") ? (Object) false : null);
        // A sub-resource failure, even with a null error, must leave the page showing.
        shadowOf(w.webView).getWebViewClient().onReceivedError(w.webView, image, null);
        assertEquals(View.VISIBLE, w.webView.getVisibility());
        boolean[] left = {false};
        WebChromeClient chrome = shadowOf(w.webView).getWebChromeClient();
        // The flag records whether the callback handed over with the full-screen view was called.
        chrome.onShowCustomView(new View(w), () -> left[0] = true);
        chrome.onHideCustomView();
        // Hiding the custom view must call the callback given when it was shown.
        assertTrue(left[0]);
    }
}

/*
 * Runs the app by hand under Robolectric. run starts StandInServer, points the first ServerUrls
 * entry at it and launches SplashScreenActivity with a launcher intent. It then reads commands
 * from standard input until "quit" or the end of input. The stack field mirrors the back stack:
 * start pushes the activities the app asks for and settle pops the ones that finish, while top,
 * find and screen always act on the last entry. After each command, settle idles the main looper
 * until nothing new happens and then reports the newest toast.
 */
package org.fendanor.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start: runs the stand-in server, launches SplashScreenActivity as the
 * launcher does, starts the activities the app asks for and reads commands from standard input
 * (screen, tap id [n], type id text, back, quit). Not run by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Activities in start order, with the last one being the screen commands act on. run adds the
     * first entry before any call to top, and settle never removes the last one left, so the list
     * is never empty.
     */
    private final List<Activity> stack = new ArrayList<>();
    /**
     * Text of the toast printed last, so that settle prints each toast once even though the shadow
     * keeps returning the latest one.
     */
    private String lastToast;

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        // Must happen before the splash screen is built, so that the app's first requests already
        // go to the local server.
        ServerUrls.baseUrls.set(0, server.baseUrl());
        System.out.println("stand-in server at " + server.baseUrl());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        stack.add(Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get());
        // A permission request from the splash screen is answered as granted, using request code 1
        // and result 0 (PackageManager.PERMISSION_GRANTED).
        if (shadowOf(top()).getLastRequestedPermission() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
            top().onRequestPermissionsResult(1, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{0});
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        settle();
        System.out.println("> " + describe(top()));
        String line;
        while ((line = in.readLine()) != null) {
            // The limit of three keeps the spaces in typed text, so "type search hello world"
            // gives ["type", "search", "hello world"].
            String[] words = line.trim().split(" ", 3);
            if (words[0].equals("quit")) break;
            // A failing command, such as "tap" with no id or a non-numeric n, prints its exception
            // and the loop keeps reading.
            try {
                command(words);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            settle();
        }
        server.stop();
    }

    private void command(String[] words) throws Exception {
        switch (words[0]) {
            case "screen":
                screen();
                break;
            case "tap":
                // n counts matching visible views from 1, in the order find collects them; without
                // n, the first match is taken.
                View view = find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
                System.out.println(view == null ? "no visible view " + words[1] : "tapped " + words[1] + ": " + view.performClick());
                break;
            case "type":
                View field = find(words[1], 1);
                if (field instanceof EditText) ((EditText) field).setText(words.length > 2 ? words[2] : "");
                System.out.println(field instanceof EditText ? "typed into " + words[1] : "no text field " + words[1]);
                break;
            case "back":
                Dialog dialog = showingDialog();
                // An open dialog takes the back press first; only when no dialog is showing does
                // the top activity get it.
                if (dialog != null) dialog.dismiss(); else top().onBackPressed();
                break;
            // An empty line splits into a single empty word and does nothing.
            case "":
                break;
            default:
                System.out.println("commands: screen | tap <id-name> [n] | type <id-name> <text> | back | quit");
        }
    }

    /** Idles the main looper while replies arrive, following started and finished activities. */
    private void settle() throws Exception {
        // The loop ends only after 15 rounds in a row (about 1.5 seconds) in which no activity
        // started or finished. Each start or finish resets the count, so a chain of screens is
        // followed to its end.
        for (int quiet = 0; quiet < 15; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each requested activity is
            // built once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                start(next);
                quiet = 0;
                continue;
            }
            // The first activity is never popped, which keeps top valid.
            if (top().isFinishing() && stack.size() > 1) {
                Activity done = stack.remove(stack.size() - 1);
                shadowOf(done).getNextStartedActivity();
                System.out.println("finished " + done.getClass().getSimpleName());
                quiet = 0;
                continue;
            }
            // The pause gives replies arriving on other threads time to post work before the next
            // idle.
            Thread.sleep(100);
            quiet++;
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.toString().equals(lastToast)) {
            lastToast = toast.toString();
            System.out.println("toast: " + lastToast);
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        // Permission requests open no screen here; run grants the notification permission
        // directly.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) return;
        // An intent with no component, such as one meant for another app, is only printed.
        if (intent.getComponent() == null) {
            System.out.println("outside the app: " + intent.getAction() + " " + intent.getDataString()
                    + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            return;
        }
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        Activity previous = top();
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
        // The activity that made the request leaves the stack if it finished itself or the intent
        // clears the task. It is removed only after the new one is built, so top still pointed at
        // it during the build.
        if (previous.isFinishing() || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) stack.remove(previous);
        stack.add(activity);
        System.out.println("started " + describe(activity));
    }

    private Activity top() {
        return stack.get(stack.size() - 1);
    }

    /**
     * Extras are printed with the name, so the output shows what each screen was given.
     */
    private static String describe(Activity activity) {
        return activity.getClass().getSimpleName() + (activity.getIntent().getExtras() != null ? " " + activity.getIntent().getExtras() : "");
    }

    /**
     * Only the newest dialog is considered, and only while it is showing.
     */
    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The dialog's decor comes first, so find numbers views in the dialog before views in the
     * activity beneath it.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = showingDialog();
        if (dialog != null) roots.add(dialog.getWindow().getDecorView());
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View find(String idName, int n) {
        // The app package is searched first, then android ids such as those on dialog buttons; a
        // name found in neither leaves id at 0.
        int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
        if (id == 0) id = top().getResources().getIdentifier(idName, "id", "android");
        List<View> found = new ArrayList<>();
        for (View root : roots()) collect(root, id, found);
        // When there are fewer than n matches the result is null, which command reports as "no
        // visible view".
        return found.size() >= n ? found.get(n - 1) : null;
    }

    private static void collect(View view, int id, List<View> found) {
        // Hidden or gone views are skipped along with everything under them, so only what is on
        // screen can be tapped or typed into.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private void screen() throws Exception {
        System.out.println("activity: " + describe(top()));
        Dialog dialog = showingDialog();
        if (dialog != null) System.out.println("dialog: " + dialog.getClass().getSimpleName());
        for (View root : roots()) print(root, "  ");
        View decor = top().getWindow().getDecorView();
        // The decor is laid out at a fixed 720 by 1280 pixels, so the picture has a known size;
        // GraphicsMode NATIVE makes draw produce real pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must exist; each screen command overwrites the same file.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen.png");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with an app resource id (package 0x7f) are printed by entry name, as are text
        // views with any positive id. Other views print only with non-empty text: empty text gives
        // the 3-character " \"\"", while "A" gives 4 characters.
        if (view.getId() > 0x7f000000 || (view.getId() > 0 && view instanceof TextView)) {
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + " (" + view.getClass().getSimpleName() + ")" + text);
        } else if (!text.isEmpty() && text.length() > 3) {
            System.out.println(indent + "(" + view.getClass().getSimpleName() + ")" + text);
        }
        if (view instanceof ViewGroup) {
            // Each level of children is indented by one more space.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + " ");
        }
    }
}

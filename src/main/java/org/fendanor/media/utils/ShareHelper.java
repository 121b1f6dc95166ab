/*
 * Static helpers that need only a context: share opens a plain-text send chooser, shareApp appends
 * the store listing link for the package, and three names convert dp to pixels.
 */
package org.fendanor.media.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Share sheet for text or the app's store link, and dp to px for list spacing.
 */
public class ShareHelper {

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The new-task flag lets a context that is not an activity, such as the application
        // context, start the chooser.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void shareApp(Context context, String text) {
        // The link is appended with no separator, so callers end their text with their own space.
        share(context, text + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 8 dp at density 2.625 gives 21.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getPixelSize(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int spacing(Context context, int dp) {
        return dpToPx(context, dp);
    }
}

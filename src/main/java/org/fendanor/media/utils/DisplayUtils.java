/*
 * dpToPx just forwards to ShareHelper.dpToPx with the same arguments.
 */
package org.fendanor.media.utils;

import android.content.Context;

public class DisplayUtils {
    public static int dpToPx(Context c, int dp) { return ShareHelper.dpToPx(c, dp); }
}

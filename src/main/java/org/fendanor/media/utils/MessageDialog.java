/*
 * Builds toasts from one stored context. Every show variant hands its message to show, which uses
 * the long duration, except showMessageShortToast, which uses the short one.
 */
package org.fendanor.media.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message as a toast, so callers may pass the application context.
 */
public class MessageDialog {
    /**
     * Kept for the object's lifetime, and every toast is built from it.
     */
    private final Context context;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showMessage(String message) {
        show(message);
    }

    public void showMessageDialog(String message) {
        show(message);
    }

    public void showError(String message) {
        show(message);
    }

    public void showSuccess(String message) {
        show(message);
    }

    public void showMessageShortToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

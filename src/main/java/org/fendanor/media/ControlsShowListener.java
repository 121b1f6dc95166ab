/*
 * Listener for the controller overlay's fade-in on unlock; nothing happens at its end, since
 * unlockScreen already made the overlay visible.
 */
package org.fendanor.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ControlsShowListener extends AnimatorListenerAdapter {
    final PlayerActivity activity;

    ControlsShowListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }
}

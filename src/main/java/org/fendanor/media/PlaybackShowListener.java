/*
 * Listener for the speed panel's fade-in; nothing happens at the end because the panel is set
 * VISIBLE before the fade starts.
 */
package org.fendanor.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PlaybackShowListener extends AnimatorListenerAdapter {
    final PlayerActivity activity;

    PlaybackShowListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }
}

/*
 * Ends the playback-speed panel's fade-out by removing the panel from layout, so
 * togglePlaybackSpeedPanel sees GONE and fades it in on the next tap.
 */
package org.fendanor.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PlaybackHideListener extends AnimatorListenerAdapter {
    final PlayerActivity activity;

    PlaybackHideListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.playbackSpeedPanel.setVisibility(View.GONE);
    }
}

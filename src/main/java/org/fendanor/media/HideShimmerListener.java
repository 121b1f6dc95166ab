/*
 * Fades out nothing itself: once an animation on the shimmer placeholder ends, it sets that
 * placeholder to GONE so it no longer takes layout space.
 */
package org.fendanor.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideShimmerListener extends AnimatorListenerAdapter {
    final MusicActivity activity;
    HideShimmerListener( MusicActivity musicActivity) {
        activity = musicActivity;
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        activity. shimmerLayout.setVisibility(View.GONE);
    }
}

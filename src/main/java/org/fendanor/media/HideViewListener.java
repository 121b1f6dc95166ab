package org.fendanor.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewListener extends AnimatorListenerAdapter {

    final DetailsActivity detailsActivity;

    HideViewListener(final DetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    /**
     * Hides the speed panel only once the animation ends, so it stays visible while it plays.
     */
    @Override
    public void onAnimationEnd(final Animator animation) {
        this.detailsActivity.speedPanel.setVisibility(View.GONE);
    }
}

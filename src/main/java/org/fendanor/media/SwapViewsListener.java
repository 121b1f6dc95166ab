package org.fendanor.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SwapViewsListener extends AnimatorListenerAdapter {

    final DetailsActivity detailsActivity;

    SwapViewsListener(final DetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    /**
     * Runs only once the animation ends, so the controller layout and unlock icon swap after it
     * finishes.
     */
    @Override
    public void onAnimationEnd(final Animator animation) {
        this.detailsActivity.controllerScreenLayout.setVisibility(View.GONE);
        this.detailsActivity.unlockIcon.setVisibility(View.VISIBLE);
    }
}

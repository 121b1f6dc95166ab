/*
 * Animator listener holding a DetailsActivity, whose end callback is empty, so a finished
 * animation leaves that activity unchanged.
 */
package org.fendanor.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class IdleAnimationListener extends AnimatorListenerAdapter {

    final DetailsActivity detailsActivity;

    IdleAnimationListener(final DetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
    }
}

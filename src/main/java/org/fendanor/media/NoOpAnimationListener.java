/*
 * Listener that keeps a DetailsActivity but reacts to no animation event, since its end callback
 * is empty and no other callback is overridden.
 */
package org.fendanor.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class NoOpAnimationListener extends AnimatorListenerAdapter {

    final DetailsActivity detailsActivity;

    NoOpAnimationListener(final DetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        //Do Nothing.
    }
}

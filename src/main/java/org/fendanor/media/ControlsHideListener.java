/*
 * Ends the screen-lock fade: once the controller overlay finishes fading out, it is removed from
 * layout and the unlock button is shown so the user can restore it.
 */
package org.fendanor.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ControlsHideListener extends AnimatorListenerAdapter {
    final PlayerActivity activity;

    ControlsHideListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.controllerScreen.setVisibility(View.GONE);
        activity.unlockButton.setVisibility(View.VISIBLE);
    }
}

package com.alvatia.public_classes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

/**
 * Listener for a switch between two text views.
 *
 * On start the show target is made visible at zero alpha. On end the owner's
 * state is set to the final state and its animator cleared; the hide target is
 * made invisible (and, in mode 1, the owner's error view text is cleared), and
 * the show target gets its translation reset and full alpha.
 */
public final class ViewSwitchAnimatorListener extends AnimatorListenerAdapter {

    public final CaptionController owner;
    public final int finalState;
    public final TextView hideTarget;
    public final int mode;
    public final TextView showTarget;

    public ViewSwitchAnimatorListener(CaptionController owner,
                               int mode,
                               TextView hideTarget,
                               int finalState,
                               TextView showTarget) {
        super();
        this.owner = owner;
        this.finalState = finalState;
        this.hideTarget = hideTarget;
        this.mode = mode;
        this.showTarget = showTarget;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Clearing the animator reference lets the owner tell that no switch is running.
        owner.captionState = this.finalState;
        owner.captionAnimator = null;
        if (hideTarget != null) {
            // INVISIBLE keeps the view's layout space, so the other caption does not shift.
            hideTarget.setVisibility(View.INVISIBLE);
            // The error text is cleared only in mode 1, and only when there is a view to hide.
            if (this.mode == 1) {
                TextView input = owner.errorView;
                if (input != null) {
                    input.setText(null);
                }
            }
        }
        if (showTarget != null) {
            // Offset and alpha are reset to their rest values, so the view ends fully shown even
            // if the animation was cancelled partway.
            showTarget.setTranslationY(0f);
            showTarget.setAlpha(1f);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (showTarget != null) {
            // Made visible at zero alpha so the fade-in starts transparent without a one-frame
            // flash.
            showTarget.setVisibility(View.VISIBLE);
            showTarget.setAlpha(0f);
        }
    }
}

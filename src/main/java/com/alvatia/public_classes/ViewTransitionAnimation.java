/*
 * Wraps one Animation in an AnimationSet and ends the parent's view transition for the target view
 * once animating is over. The constructor posts run on the parent. Each frame's getTransformation
 * sets needsRedraw. When the wrapped animation reports its end, getTransformation marks the
 * animation finished and schedules this through PreDrawScheduler. Each run either ends the
 * transition or clears needsRedraw and posts itself again.
 */
package com.alvatia.public_classes;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class ViewTransitionAnimation extends AnimationSet implements Runnable {
    public final ViewGroup parent;
    public final View view;
    public boolean ended;
    public boolean finished;

    public boolean needsRedraw = true;

    @Override
    public final boolean getTransformation(long millis, Transformation transformation) {
        needsRedraw = true;
        if (finished) {
            // After finishing, it keeps reporting that the animation is still running until run
            // has ended the transition, so the last transform stays applied until then.
            return !ended;
        }

        // Only the call that first sees the animation end schedules this; later calls return early
        // above.
        if (!super.getTransformation(millis, transformation)) {
            finished = true;
            PreDrawScheduler.schedule(parent, this);
        }
        return true;
    }

    @Override
    public final boolean getTransformation(long millis, Transformation transformation, float scale) {
        needsRedraw = true;
        if (finished) {
            return !ended;
        }

        if (!super.getTransformation(millis, transformation, scale)) {
            finished = true;
            PreDrawScheduler.schedule(parent, this);
        }
        return true;
    }

    public ViewTransitionAnimation(Animation animation, ViewGroup parentView, View targetView) {
        super(false);
        this.parent = parentView;
        this.view = targetView;
        this.addAnimation(animation);
        parentView.post(this);
    }

    @Override
    public final void run() {
        // A needsRedraw still false means no frame asked for a transform since the last run, for
        // example because the view is no longer drawn. The transition is then ended instead of
        // being reposted indefinitely.
        if (finished || !needsRedraw) {
            parent.endViewTransition(view);
            ended = true;
        } else {
            needsRedraw = false;
            parent.post(this);
        }
    }
}

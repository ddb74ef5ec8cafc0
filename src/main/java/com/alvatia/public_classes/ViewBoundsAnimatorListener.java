/*
 * Animator listener that stores a ViewBounds but overrides no callback, so every
 * AnimatorListenerAdapter method keeps its empty behavior.
 */
package com.alvatia.public_classes;

import android.animation.AnimatorListenerAdapter;

public final class ViewBoundsAnimatorListener extends AnimatorListenerAdapter {
    private final ViewBounds mViewBounds;

    public ViewBoundsAnimatorListener(ViewBounds mViewBounds) {
        this.mViewBounds = mViewBounds;
    }
}

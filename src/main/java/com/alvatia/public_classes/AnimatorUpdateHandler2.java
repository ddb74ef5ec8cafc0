/*
 * Implements one animator update listener whose integer kind picks what the target is and what
 * each frame does to it: kind 0 stores an interpolated fraction, 1 fades a view, 2 redraws or
 * advances an animated drawable, 3 fades an overlay's paint, and any other kind invalidates a
 * decor host's parent view. The target is cast on every frame, so the kind and the target's type
 * must match or the cast fails.
 */
package com.alvatia.public_classes;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorUpdateHandler2 implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimatorUpdateHandler2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                InterpolatedAnimator interpolatedAnimator = (InterpolatedAnimator) this.target;
                // Reads the fraction from the target's own animator, not from the valueAnimator
                // argument, and passes it through the target's interpolator.
                interpolatedAnimator.animationState.fraction = interpolatedAnimator.interpolator.getInterpolation(interpolatedAnimator.animator.getAnimatedFraction());
                return;
            case 1:
                FadeAnimation fadeAnimation = (FadeAnimation) this.target;
                fadeAnimation.getClass();
                Float f = (Float) valueAnimator.getAnimatedValue();
                fadeAnimation.fadeView.setAlpha(new Float(f.floatValue()).floatValue());
                return;
            case 2:
                AnimatedDrawable animatedDrawable = (AnimatedDrawable) this.target;
                AsyncUpdateMode asyncUpdateMode = animatedDrawable.asyncUpdates;
                // A null asyncUpdates counts as AUTOMATIC; only ENABLED skips the direct progress
                // push and just asks for a redraw.
                if ((asyncUpdateMode == null ? AsyncUpdateMode.AUTOMATIC : asyncUpdateMode) == AsyncUpdateMode.ENABLED) {
                    animatedDrawable.invalidateSelf();
                    return;
                }
                CompositionLayer compositionLayer = animatedDrawable.compositionLayer;
                if (compositionLayer != null) {
                    compositionLayer.setProgress(animatedDrawable.progressAnimator.getProgress());
                    return;
                }
                return;
            case 3:
                FadingOverlay fadingOverlay = (FadingOverlay) this.target;
                fadingOverlay.getClass();
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Maps the 0 to 1 animated value to a 0 to 255 alpha, truncating: 0.5 gives 127.
                fadingOverlay.paint.setAlpha((int) (255.0f * floatValue));
                fadingOverlay.fadeFraction = floatValue;
                return;
            default:
                ((View) ((ViewHost) ((DecorViewController) this.target).host).view.getParent()).invalidate();
                return;
        }
    }

    /**
     * Fixes kind at 4 so each update takes the default branch and invalidates the host view's
     * parent.
     */
    public AnimatorUpdateHandler2(DecorViewController decorViewController, View view) {
        this.kind = 4;
        this.target = decorViewController;
    }
}

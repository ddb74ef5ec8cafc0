/*
 * Routes each animation frame by kind, casting target and extra to types that fit only that kind,
 * so a mismatched pairing throws ClassCastException on the first frame.
 */
package com.alvatia.public_classes

import android.animation.ValueAnimator

class AnimatorUpdateHandler : ValueAnimator.AnimatorUpdateListener {
    val kind: Int
    val target: Any
    val extra: Any

    constructor(kind: Int, target: Any, extra: Any) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }

    
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (this.kind) {
            0 -> {
                val t = target as AnimatedDrawable
                val w = extra as AnimationState
            
                // shouldUpdate(true) is evaluated first, so it runs on every frame even when
                // animationMode is 0; a redraw needs both conditions and visibility.
                if (w.shouldUpdate(true) && w.animationMode != 0) {
                    if (t.isVisible()) {
                        t.invalidateSelf()
                    }
                }
            }
            else -> {
                val t =  target as PageIndicatorOwner
                val m = extra as ValueSupplier<*>
                // The animator must yield Int values, as ofInt does, or this cast fails; the
                // supplier runs only after the alpha is set.
                t.indicator.setAlpha(animation.getAnimatedValue() as Int)
                m.invoke()
            }
        }
    }
}

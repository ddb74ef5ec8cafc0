/*
 * Forwards gesture and pinch callbacks to the owner's optional listener, recording a GestureState
 * on the GestureTracker before most forwards. Taps pass through FIRST_TAP to DOUBLE_TAP or
 * SINGLE_TAP, and a confirmed single tap resets the owner. Scrolls are classed as DRAG_X, DRAG_Y
 * or DRAG from distances compared with touchSlop. With no listener, fling returns false and scale
 * returns true.
 */
package com.alvatia.public_classes

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

class ScaleAndGestureListener(val owner: GestureTracker) :
    GestureDetector.SimpleOnGestureListener(), ScaleGestureDetector.OnScaleGestureListener {

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        GestureTracker.setState(owner, GestureState.FLING)

        return owner.listener?.onFling(e1, e2, velocityX, velocityY) ?: false
    }

    override fun onLongPress(e: MotionEvent) {
        GestureTracker.setState(owner, GestureState.LONG_PRESS)
        owner.listener?.onLongPress(e)
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        return owner.listener?.onScale(detector) ?: true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        GestureTracker.setState(owner, GestureState.ZOOM)
        owner.listener?.onScaleBegin(detector)
        // Returns true so the detector continues the scale gesture whatever the listener does.
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        owner.listener?.onScaleEnd(detector)
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val distanceTimeFactor = 1.0f
        val dX = GestureTracker.getDistance(owner, e2, 0)
        val dYDx = GestureTracker.getDistance(owner, e2, 1)

        // An ongoing horizontal drag first lets the parent intercept touches again before the
        // scroll is reclassified.
        if (owner.state == GestureState.DRAG_X) {
            owner.parent?.requestDisallowInterceptTouchEvent(false)
        }
        // Horizontal wins on any lead, vertical needs three times the horizontal distance: with
        // touchSlop 8, dX 20 and dYDx 15 give DRAG_X, dX 5 and dYDx 20 give DRAG_Y, dX 10 and dYDx
        // 20 reach the last check.
        if (dX > owner.touchSlop && dX > distanceTimeFactor * dYDx) {
            GestureTracker.setState(owner, GestureState.DRAG_X)
        } else if (dYDx > owner.touchSlop && dYDx > 3 * dX) {
            GestureTracker.setState(owner, GestureState.DRAG_Y)
        } else {
            if (GestureTracker.getDistance(owner, e2, -1) > owner.touchSlop) {
                GestureTracker.setState(owner, GestureState.DRAG)
            }
        }
        owner.listener?.onScroll(e1, e2, distanceX, distanceY)
        // Always reports the scroll as unconsumed, regardless of the listener.
        return false
    }

    override fun onShowPress(e: MotionEvent) {
        owner.listener?.onShowPress(e)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        GestureTracker.setState(owner, GestureState.SINGLE_TAP)
        owner.listener?.onSingleTapConfirmed(e)
        // The confirmed tap ends the sequence, so the owner's state is reset right after
        // forwarding.
        owner.resetState()
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        GestureTracker.setState(owner, GestureState.FIRST_TAP)
        owner.listener?.onSingleTapUp(e)
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        // Only upgrades a preceding FIRST_TAP; in any other state the double tap is consumed with
        // no state change.
        if (owner.state == GestureState.FIRST_TAP) GestureTracker.setState(
            owner,
            GestureState.DOUBLE_TAP
        )
        return true
    }
}

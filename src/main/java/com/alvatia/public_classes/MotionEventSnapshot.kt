/*
 * Keeps a MotionEvent's time and masked action as plain values read at construction.
 */
package com.alvatia.public_classes

import android.view.MotionEvent

class MotionEventSnapshot(event: MotionEvent) {
    val eventTime = event.eventTime
    val actionMasked = event.actionMasked
}

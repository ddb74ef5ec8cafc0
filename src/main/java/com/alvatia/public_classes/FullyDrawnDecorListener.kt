/*
 * Runs a queued runnable on the next draw of the activity's decor view, then detaches its draw
 * listener once the activity's fully drawn reporter has reported, or once ten seconds pass with
 * nothing queued. execute stores the runnable and forces a redraw, onDraw runs it, and run
 * performs the detach, which onDraw posts to the view rather than doing inside the draw callback.
 */
package com.alvatia.public_classes

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity

class FullyDrawnDecorListener(val activity: ComponentActivity) :
    FullyDrawnExecutor, ViewTreeObserver.OnDrawListener, Runnable {
    var currentRunnable: Runnable? = null

    var onDrawScheduled: Boolean = false

    // Stop listening for draws once this uptime has passed without a pending runnable.
    val endWatchdog: Long = SystemClock.uptimeMillis() + 10000

    fun addDrawListener(view: View) {
        // The flag keeps the listener from being added twice; it is cleared only just before the
        // detach is posted.
        if (!onDrawScheduled) {
            onDrawScheduled = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }

    override fun execute(runnable: Runnable) {
        currentRunnable = runnable
        val window = activity.window
        val decor = window.decorView
        if (onDrawScheduled) {
            // invalidate may only be called on the main thread, so other threads use
            // postInvalidate instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decor.invalidate()
            } else {
                decor.postInvalidate()
            }
        } else {
            decor.postOnAnimation(
                AdPlayerFunctionTypeWrapper(
                    16,
                    this
                )
            )
        }
    }

    override fun onDraw() {
        val pending = this.currentRunnable
        // The runnable is cleared after it runs, so each queued runnable fires on one draw only.
        if (pending != null) {
            pending.run()
            currentRunnable = null
            val reporter = activity.getFullyDrawnReporter()
            var fullyDrawnReported: Boolean
            synchronized(reporter.lock) {
                fullyDrawnReported = reporter.isReported
            }
            if (fullyDrawnReported) {
                onDrawScheduled = false
                activity.window.decorView.post(this)
            }
        } else {
            var now = SystemClock.uptimeMillis()
            if (now > endWatchdog) {
                onDrawScheduled = false
                activity.window.decorView.post(this)
            }
        }
    }

    override fun run() {
        activity.window.decorView.viewTreeObserver.removeOnDrawListener(this)
    }

}

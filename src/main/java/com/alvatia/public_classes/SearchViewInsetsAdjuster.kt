/*
 * Moves a PDF search view up while the keyboard animates, by the amount its anchor would fall
 * below the visible area. The constructor registers an insets listener on the view. Each animation
 * step passes the IME insets to adjustForInsets.
 */
package com.alvatia.public_classes

import android.os.Build
import android.view.View
import android.view.WindowManager

import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.pdf.view.search.PdfSearchView

internal class SearchViewInsetsAdjuster(
    private val searchView: PdfSearchView,
    private val windowManager: WindowManager?,
    private val anchorView: View?
) : WindowInsetsAnimationCompat.Callback(1) {

    init {
        val listener = InsetsApplyListener(1, this)
        val viewMap = ViewTagStore.viewMap
        ViewInsetsSupport.setInsetsListener(searchView, listener)
    }

    fun adjustForInsets(insets: Insets) {
        // A zero bottom inset means no keyboard, so any earlier shift is cleared.
        if (insets.bottom == 0) {
            searchView.translationY = 0f
            return
        }
        val anchorBottom = if (anchorView != null) {
            val loc = IntArray(2)
            anchorView.getLocationInWindow(loc)
            loc[1] + anchorView.height
        } else 0

        // On API 31 and above the window bounds give the height; below that the root view's height
        // is used. Either way the inset is subtracted. With no window manager, containerH equals
        // anchorBottom, which gives a shift of 0.
        val containerH = if (windowManager != null) {
            if (Build.VERSION.SDK_INT >= 31) {
                val m = windowManager.currentWindowMetrics
                m.bounds.height() - insets.bottom
            } else {
                searchView.rootView.height - insets.bottom
            }
        } else anchorBottom

        // For example, anchor bottom 1800, window 2000 and inset 600 give containerH 1400 and
        // translationY -400, which lifts the view by the overlap.
        searchView.translationY = if (anchorBottom >= containerH) {
            (containerH - anchorBottom).toFloat()
        } else {
            0f
        }
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: List<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        adjustForInsets(imeInsets)
        // The insets are returned unconsumed.
        return insets
    }
}

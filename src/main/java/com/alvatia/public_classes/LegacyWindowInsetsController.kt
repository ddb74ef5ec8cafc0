package com.alvatia.public_classes

import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Light or dark system bar icons for a window, through androidx.core's WindowInsetsControllerCompat
 * (which picks the implementation for the running API level itself).
 */
open class LegacyWindowInsetsController(window: Window, decor: DecorViewController) {

    private val controller = WindowInsetsControllerCompat(window, decor.view)

    fun setAppearanceLightStatusBars(light: Boolean) {
        controller.isAppearanceLightStatusBars = light
    }

    fun setAppearanceLightNavigationBars(light: Boolean) {
        controller.isAppearanceLightNavigationBars = light
    }

    fun setLightStatusBars(light: Boolean) = setAppearanceLightStatusBars(light)

    fun setLightNavigationBars(light: Boolean) = setAppearanceLightNavigationBars(light)

    /** Both the status bar and the navigation bar. */
    fun setLightBars(light: Boolean) {
        setAppearanceLightStatusBars(light)
        setAppearanceLightNavigationBars(light)
    }
}

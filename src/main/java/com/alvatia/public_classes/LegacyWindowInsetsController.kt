package com.alvatia.public_classes

import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/**
 * The screens' window insets controller: androidx.core's WindowInsetsControllerCompat for the window and its decor
 * view, which itself picks the implementation for the running API level (Api30/Api35 only name that choice).
 */
open class LegacyWindowInsetsController(window: Window, decor: DecorViewController) {
    private val controller = WindowInsetsControllerCompat(window, decor.view)

    fun setAppearanceLightNavigationBars(light: Boolean) {
        controller.isAppearanceLightNavigationBars = light
    }
}

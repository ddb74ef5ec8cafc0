/*
 * Styles the status and navigation bars of a window: it picks each bar's color from its BarStyle
 * by the dark flag, then sets icon appearance through an insets controller chosen by API level.
 */
package com.alvatia.public_classes

import android.os.Build
import android.view.View
import android.view.Window

open class SystemBarsController() {
    open fun prepareWindow(window: Window) {}

    open fun applySystemBarStyles(
        statusBarStyle: BarStyle,
        navigationBarStyle: BarStyle,
        window: Window,
        view: View,
        statusBarDark: Boolean,
        navigationBarDark: Boolean
    ) {
        WindowUtils.setDecorFitsSystemWindows(window, false)

        val statusBarScrim = if (statusBarDark) statusBarStyle.darkColor else statusBarStyle.lightColor
        val navigationBarScrim = if (navigationBarDark) {
            navigationBarStyle.darkColor
        } else {
            navigationBarStyle.lightColor
        }

        window.statusBarColor = statusBarScrim
        window.navigationBarColor = navigationBarScrim

        val controller = DecorViewController(view)
        val sdkInt = Build.VERSION.SDK_INT
        // Pick the insets controller implementation matching the running API level.
        val insetsController: InsetsController = if (sdkInt >= 35) {
            InsetsControllerApi35(window, controller)
        } else if (sdkInt >= 30) {
            // API 30 up to 34 lands here, for example 33; API 29 and below take the legacy branch.
            InsetsControllerApi30(window, controller)
        } else {
            InsetsControllerLegacy(window, controller)
        }
        // Light appearance is requested only for bars not marked dark, so statusBarDark true
        // passes false here.
        insetsController.setAppearanceLightStatusBars(statusBarDark.not())
        insetsController.setAppearanceLightNavigationBars(navigationBarDark.not())
    }
}

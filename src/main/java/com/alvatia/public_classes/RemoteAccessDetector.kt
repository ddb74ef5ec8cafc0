/*
 * Detects whether remote-control apps are installed and whether the screen is shown elsewhere. The
 * two check methods wrap the raw probes and turn any exception into false. hasRemoteControlPackage
 * matches a configured package list against the installed packages. isScreenBeingMirrored looks
 * for presentation displays that are on, then on Android 15+ briefly registers a screen-recording
 * callback to read the current state.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import android.view.WindowManager
import com.alvatia.intelligence.analytics.event.SdkError

class RemoteAccessDetector(
    val context: Context
) {
    fun checkRemoteControlProvider(requestContext: AppContext): Boolean {
        return try {
            hasRemoteControlPackage()
        } catch (e: Exception) {
            val msg = "isRemoteControlProvider : ${e.message}"
            val errorLog = SdkError("RemoteAccessDetector", msg, null, requestContext.requestId)
            Sign3Intelligence.instance?.apply {
            }
            false
        }
    }

    fun checkScreenMirroring(requestContext: AppContext): Boolean {
        return try {
            isScreenBeingMirrored()
        } catch (e: Exception) {
            val msg = "isScreenBeingMirrored : ${e.message}"
            val errorLog = SdkError("RemoteAccessDetector", msg, null, requestContext.requestId)
            Sign3Intelligence.instance?.apply {
            }
            false
        }
    }

    fun hasRemoteControlPackage(): Boolean {

        // Uses the live config's remoteAppPackage list when it is non-empty, otherwise a freshly
        // created config's list; a null list there becomes empty, so nothing matches.
        val config = if (!ConfigManager.config?.remoteAppPackage.isNullOrEmpty()) {
            ConfigManager.config?.remoteAppPackage ?: emptyList()
        } else {
            ConfigFactory.createConfig().remoteAppPackage ?: emptyList()
        }

        // Flags 0 asks for basic package info only; on Android 11+ the result is limited by the
        // app's package visibility.
        val installedPackareApps = context.packageManager.getInstalledPackages(0)

        // True on the first configured name equal to an installed package name; an empty list
        // gives false.
        return config.any { packageName ->
            installedPackareApps.any {
                it.packageName == packageName
            }
        }
    }

    fun isScreenBeingMirrored(): Boolean {
        var currentContext = context

        // Check for displays that are on and flagged as presentation displays
        val displayManager = currentContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val hasMirroredVirtualDisplay = displayManager.displays.any { display ->
            display.state == Display.STATE_ON &&
                    (display.flags and Display.FLAG_PRESENTATION) != 0
        }
        if (hasMirroredVirtualDisplay) return true

        // Check for screen recording on Android 15+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Prefers the tracked activity as the window context and falls back to the given
            // context when none is held.
            val windowCtx = (Sign3Intelligence.instance?.activityRef?.get() as Activity?) ?: currentContext
            windowCtx.getSystemService(WindowManager::class.java)?.let { wm ->
                val mirrorCtx = ScreenRecordingListener()
                val isRecorded = runCatching {
                    // Registering returns the current recording state at once, and the callback is
                    // removed immediately, so this is a one-time query; any exception counts as
                    // not recorded.
                    val result = wm.addScreenRecordingCallback(CallbackExecutor(1), mirrorCtx)
                    wm.removeScreenRecordingCallback(mirrorCtx)
                    // result == 1 means this app's windows are visible in an active screen recording
                    result == 1
                }.getOrDefault(false)
                if (isRecorded) return true
            }
        }

        return false
    }

}

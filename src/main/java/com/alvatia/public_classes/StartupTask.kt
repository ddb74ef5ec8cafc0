package com.alvatia.public_classes

import android.content.Context
import android.content.Intent

/**
 * Posted by NetworkErrorInterceptor on a 401: clears the stored session and restarts the app at
 * its launcher, which sends a logged-out user to mobile-number entry. Same job as
 * UnauthorizedRedirectTask(context, 1), which cannot be built until MobileNumberActivity exists.
 */
class StartupTask(private val context: Context) : Runnable {
    override fun run() {
        val appCtx = context.applicationContext
        PreferenceStore(appCtx, 6).prefs().edit().clear().apply()
        val i = appCtx.packageManager.getLaunchIntentForPackage(appCtx.packageName) ?: return
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        appCtx.startActivity(i)
    }
}

package com.alvatia.public_classes

import android.content.Intent
import android.net.Uri
import com.valvalor.ui.SplashActivity

/**
 * The splash dialogs' buttons, by [mode]: 0, 4 and 22 (contact support, server down) close the
 * app; 1 reloads the screen texts; 5 asks for the app version again; 2 opens the download link
 * (update); 3 goes on past a soft update.
 */
class RetryHandler(private val activity: SplashActivity, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            1 -> activity.viewModel.getDynamicContent()
            2 -> activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(activity.secondaryText.ifEmpty { "market://details?id=" + activity.packageName }))
            )
            3 -> activity.proceedAfterSplash()
            5 -> activity.viewModel.updateAppMessage()
            else -> activity.finishAffinity()
        }
    }
}

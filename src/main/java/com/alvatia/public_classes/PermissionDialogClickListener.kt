package com.alvatia.public_classes

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.core.net.toUri
import com.valvalor.ui.PermissionActivity

/**
 * Buttons of the permission screen's denial dialogs: kind 0 (Retry) asks for the same permission
 * again; kind 1 (Cancel) and kind 2 (Go to Settings) open the app's settings page.
 */
class PermissionDialogClickListener(
    private val activity: PermissionActivity,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> activity.requestNextPermission()
            else -> activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:${activity.packageName}".toUri())
            )
        }
    }
}

package com.alvatia.public_classes

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import com.valvalor.R
import com.valvalor.ui.PermissionActivity

/**
 * Buttons of the permission screen. Kind 0 (back arrow) goes back as the system back does. Kind 1
 * (Allow access) needs a connection and the ticked consent box, each refused with the app's
 * message, before it walks the runtime permissions.
 */
class ConnectionCheckClickListener(
    private val activity: PermissionActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            else -> {
                val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val capabilities = connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
                if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
                    Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show()
                    return
                }
                if (!(activity.binding.third as CheckBox).isChecked) {
                    Toast.makeText(activity, R.string.check_box_confirmation, Toast.LENGTH_SHORT).show()
                    return
                }
                activity.requestNextPermission()
            }
        }
    }
}

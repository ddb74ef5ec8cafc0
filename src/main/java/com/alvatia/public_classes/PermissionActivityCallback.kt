package com.alvatia.public_classes

import android.content.Intent
import android.location.Location
import android.net.Uri
import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.AlertCallback
import com.valvalor.ui.PermissionActivity
import com.valvalor.ui.showAlertDialog
import com.valvalor.utils.WorkflowNavigator

/**
 * The permission screen's callbacks, by kind: 0 opens a consent page (openUrl), 1 and 3 route the
 * answers of the location submission and of customer/state, 2 shows a failed step's report and
 * leaves the app, 4 is the back press (leaves the app), 5 takes a location fix and sends it.
 */
class PermissionActivityCallback(
    private val activity: PermissionActivity,
    private val kind: Int
) : ActionCallback {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val url = value as String?
                // A null URL is the reset below; it opens nothing.
                if (url != null) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    activity.viewModel.resetUrl()
                }
            }

            1, 3 -> {
                val result = value as ApiResult
                if (result is LoadingEvent) activity.loadingDialog.showDialog() else activity.loadingDialog.dismissDialog()
                WorkflowNavigator.routeResourceFromActivity(
                    result,
                    activity.authToken,
                    null,
                    activity,
                    PermissionStepCallback(activity, activity.viewModel),
                    activity.locationTimeoutMillis
                )
            }

            2 -> {
                val message = when (value) {
                    is SuccessResult -> (value.data as CustomerStateResponse?)?.responseMessage
                    is ApiError -> value.responseMessage
                    else -> return Unit
                }
                activity.showAlertDialog(message, object : AlertCallback {
                    override fun onButtonClick(which: Int) {
                        activity.finishAffinity()
                    }
                })
            }

            4 -> activity.finishAffinity()

            else -> {
                val location = value as Location
                activity.latitude = location.latitude
                activity.longitude = location.longitude
                activity.stopLocationRequest()
                activity.sendLocationUpdate()
            }
        }
        return Unit
    }
}

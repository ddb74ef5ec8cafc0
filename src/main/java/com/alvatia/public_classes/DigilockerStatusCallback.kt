/*
 * Handles three callbacks for the Digilocker status screen, chosen by kind. Kind 0 calls
 * finishAffinity on back press. Kind 1 routes an API result through WorkflowNavigator. Any other
 * kind first updates the activity's poll interval from a successful customer-state response, then
 * routes the same way.
 */
package com.alvatia.public_classes

import androidx.activity.OnBackPressedCallback

import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.DigilockerStatusActivity
import com.valvalor.utils.WorkflowNavigator

internal class DigilockerStatusCallback(
    private val activity: DigilockerStatusActivity,
    private val kind: Int
) : ActionCallback {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val backPressed = p1 as OnBackPressedCallback
                activity.finishAffinity()
            }
            1 -> {
                val result = p1 as ApiResult
                val activity = this.activity
                val authToken = activity.authToken
                val loadingDialog = activity.loadingDialog
                val originatorInfo = activity.viewModel
                // This reads pollInterval as it is; unlike the default branch, kind 1 does not
                // update it first.
                WorkflowNavigator.routeResourceFromActivity(
                    result, authToken, loadingDialog, activity,
                    ImageCaptureHolder(originatorInfo, activity, 18, false),
                    activity.pollInterval
                )
            }
            else -> {
                val customerState = p1 as ApiResult
                val activity = this.activity
                if (customerState is SuccessResult) {
                    // A null anywhere along response.data.module.timeout falls back to 3000; a
                    // non-success result keeps the previous interval, and routing still runs.
                    val timeout = (customerState.data as CustomerStateResponse).response?.data?.module?.timeout
                    activity.pollInterval = timeout ?: 3000L
                }
                val authToken = activity.authToken
                val loadingDialog = activity.loadingDialog
                val originatorInfo = activity.viewModel
                WorkflowNavigator.routeResourceFromActivity(
                    customerState, authToken, loadingDialog, activity,
                    ImageCaptureHolder(originatorInfo, activity, 18, false),
                    activity.pollInterval
                )
            }
        }
        // Unit is returned for every kind.
        return Unit
    }
}

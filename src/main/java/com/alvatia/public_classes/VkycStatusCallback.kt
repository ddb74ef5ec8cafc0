/*
 * Handles an ActivityVkycStatus callback chosen by kind. Kind 0 finishes the activity along with
 * those below it that share its affinity, and kind 1 hands an ApiResult straight to
 * WorkflowNavigator. Any other kind first takes the poll delay from a successful
 * CustomerStateResponse, then routes the same way. Routing passes the activity's token, loading
 * dialog, a StepDispatcher on its view model and the current statusPollDelay.
 */
package com.alvatia.public_classes

import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.ActivityVkycStatus
import com.valvalor.utils.WorkflowNavigator
import com.valvalor.viewmodel.VkycStatusViewModel

class VkycStatusCallback(private val activity: ActivityVkycStatus,private val kind: Int): ActionCallback {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                activity.finishAffinity()
                return Unit;
            }
            1 -> {
                val ApiResult = p1
                val nq = ApiResult as ApiResult
                WorkflowNavigator.routeResourceFromActivity(
                    nq,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,callback = StepDispatcher(
                        22, activity.viewModel,
                        activity
                    ),
                    timeout = activity.statusPollDelay
                )
                return Unit;
            }
            else -> {}
        }
        val ApiResult = p1
        val nq = ApiResult as ApiResult
        if (nq is SuccessResult) {
            val data = nq.data
            val cu = data as CustomerStateResponse
            // A null response, data or module, or a missing timeout, falls back to 3000. The delay
            // is stored before routing, so the call below already uses the new value.
            val timeout: Long = cu.response?.data?.module?.timeout ?: 3000L
            activity.statusPollDelay = timeout as Long
        }
        WorkflowNavigator.routeResourceFromActivity(
            nq,
            activity.authToken,
            activity.loadingDialog,
            activity,callback = StepDispatcher(
                22, activity.viewModel,
                activity
            ),
            timeout = activity.statusPollDelay
        )
        return Unit;
    }

}

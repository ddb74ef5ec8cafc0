/*
 * Handles activity callbacks chosen by variant. Variant 0 finishes the activity's task affinity.
 * Variants 1 and 2 hand an ApiResult to WorkflowNavigator together with the activity's token,
 * loading dialog, a StepDispatcher and its current timeout. Other variants first refresh that
 * timeout from a successful CustomerStateResponse and then route the same way.
 */
package com.alvatia.public_classes

import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.ActivityVerifyIncome
import com.valvalor.utils.WorkflowNavigator

class VerifyIncomeHandler(val activity: ActivityVerifyIncome,
                          val variant: Int) : ActionCallback {
    override fun invoke(p1: Any?) : Any? {
        when (variant) {
            0 -> {
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity.
                this.activity.finishAffinity()
            }
            1, 2 -> {
                val result = p1 as ApiResult
                val token = this.activity.authToken
                val dialog = this.activity.loadingDialog
                val model = this.activity.viewModel
                WorkflowNavigator.routeResourceFromActivity(result, token, dialog, this.activity, StepDispatcher(20, model, this.activity), this.activity.timeoutMillis)
            }
            else -> {
                val result = p1 as ApiResult
                // Only a successful result changes the timeout; a failure keeps the previous
                // value.
                if (result is SuccessResult) {
                    val response = result.data as CustomerStateResponse
                    // If the response, data, module or timeout is missing, the timeout falls back
                    // to 3000.
                    this.activity.timeoutMillis = (response.response?.data?.module?.timeout ?: 3000L).toLong()
                }
                // Routing happens after the timeout update, so the navigator receives the new
                // value.
                val token = this.activity.authToken
                val dialog = this.activity.loadingDialog
                val model = this.activity.viewModel
                WorkflowNavigator.routeResourceFromActivity(result, token, dialog, this.activity, StepDispatcher(20, model, this.activity), this.activity.timeoutMillis)
            }
        }
        return Unit
    }
}

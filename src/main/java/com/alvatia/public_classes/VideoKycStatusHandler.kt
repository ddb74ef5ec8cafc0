/*
 * Handles callbacks from the video KYC status screen, and kind chooses the action. Kind 0 closes
 * the screen's task on back press. The other kinds take an API result and pass it to
 * WorkflowNavigator with the activity's auth token, loading dialog, a step dispatcher and the poll
 * interval. Kinds other than 0 and 1 first refresh pollIntervalMillis from a successful
 * customer-state response, so the navigator gets the new interval.
 */
package com.alvatia.public_classes

import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.VideokycStatusActivity
import com.valvalor.utils.WorkflowNavigator
import androidx.activity.OnBackPressedCallback


class VideoKycStatusHandler(val activity: VideokycStatusActivity, val kind: Int) :
    ActionCallback {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val result = p1 as OnBackPressedCallback
                with(activity) {
                    // finishAffinity finishes this activity and those below it in the task that
                    // share its affinity, so back press leaves the flow.
                    this.finishAffinity()
                }
            }

            1 -> {
                val result = p1 as ApiResult

                with(activity) {
                    WorkflowNavigator.routeResourceFromActivity(
                        result,
                        authToken,
                        loadingDialog,
                        activity,
                        StepDispatcher(21, getViewModel(), activity),
                        pollIntervalMillis
                    )
                }
            }

            2 -> {
                val result = p1 as ApiResult

                with(activity) {
                    if (result is SuccessResult) {
                        val timeoutMillis =
                            (result.data as CustomerStateResponse).response?.data?.module?.timeout
                                ?: 3000L
                        // This is assigned before routing, so the call below reads the updated
                        // interval.
                        activity.pollIntervalMillis = timeoutMillis
                    }

                    WorkflowNavigator.routeResourceFromActivity(
                        result,
                        authToken,
                        loadingDialog,
                        activity,
                        StepDispatcher(21, getViewModel(), activity),
                        pollIntervalMillis
                    )
                }
            }

            else -> {
                val result = p1 as ApiResult

                with(activity) {
                    if (result is SuccessResult) {
                        // This branch runs the same refresh and routing as kind 2.
                        val timeoutMillis =
                            (result.data as CustomerStateResponse).response?.data?.module?.timeout
                                ?: 3000L
                        activity.pollIntervalMillis = timeoutMillis
                    }

                    WorkflowNavigator.routeResourceFromActivity(
                        result,
                        authToken,
                        loadingDialog,
                        activity,
                        StepDispatcher(21, getViewModel(), activity),
                        pollIntervalMillis
                    )
                }
            }
        }
        return Unit
    }
}

/*
 * Routes API results for the Aadhaar verification fragment through WorkflowNavigator, using a
 * view-model action with code 4 and the fragment's current timeout. On a success carrying a
 * customer state response, the fragment's timeout is updated first, so the routing call that
 * follows already uses the new value.
 */
package com.alvatia.public_classes

import com.valvalor.models.CustomerStateResponse
import com.valvalor.utils.WorkflowNavigator

/**
 * Dispatches on type: 0 unwraps an Event, 1 takes a non-null ApiResult, any other value takes a
 * nullable one; all pass it to handleResult with action code 4.
 */
class ConfirmAadharCallback(
    private val f: AadhaarVerificationFragment,
    private val type: Int
) : ActionCallback {

    override fun invoke(result: Any?): Any? {
        when (type) {
            0 -> {
                val resource = result as Event<*>
                // A null from the event skips both the timeout update and the routing.
                val state = resource.getContentIfNotHandled() as ApiResult?
                if (state != null) {
                    if (state is SuccessResult) {
                        val customerResponse = state.data as CustomerStateResponse
                        val resBody = customerResponse.response
                        // Falls back to 3000 ms when the response carries no module timeout.
                        f.timeOut = resBody?.data?.module?.timeout ?: 3000L
                    }
                    WorkflowNavigator.routeResourceFromFragment(
                        state,
                        f.authToken,
                        f.loadingDialog,
                        f,
                        ViewModelAction(4, f.viewModel, f),
                        f.timeOut
                    )
                }
            }

            // This branch leaves the timeout alone and routes with whatever value the fragment
            // already holds.
            1 -> {
                val nqResult = result as ApiResult
                WorkflowNavigator.routeResourceFromFragment(
                    nqResult,
                    f.authToken,
                    f.loadingDialog,
                    f,
                    ViewModelAction(4, f.viewModel, f),
                    f.timeOut
                )
            }

            else -> {
                val nqResult = result as ApiResult?
                if (nqResult is SuccessResult) {
                    val apiResult = nqResult
                    val customerResponse = apiResult.data as CustomerStateResponse
                    val resBody = customerResponse.response
                    // Falls back to 3000 ms when the response carries no module timeout.
                    f.timeOut = resBody?.data?.module?.timeout ?: 3000L
                }
                WorkflowNavigator.routeResourceFromFragment(
                    nqResult!!,
                    f.authToken,
                    f.loadingDialog,
                    f,
                    ViewModelAction(4, f.viewModel, f),
                    f.timeOut
                )
            }
        }
        // Unit is returned in every branch, so callers get no value back from the routing.
        return Unit
    }
}

package com.alvatia.public_classes

import com.valvalor.models.CustomerStateResponse
import com.valvalor.utils.WorkflowNavigator

class PanStateHandler(val owner: PanVerificationFragment, val kind: Int) :
    ActionCallback {
    override fun invoke(p1: Any?): Any {
        val res = p1 as Event<*>
        // A null consumed result is ignored.
        when (val result = res.getContentIfNotHandled() as ApiResult?) {
            null -> {
                // Do nothing
            }
            else -> {
                // Kind 1 never updates the timeout; otherwise a success sets it from the response,
                // defaulting to 3000 when absent.
                if (kind != 1 && result is SuccessResult) {
                    val customerStateResponse = result.data as CustomerStateResponse
                    owner.retryDelayMillis = customerStateResponse.response?.data?.module?.timeout ?: 3000L
                }
                // Uses the timeout just updated above, if any.
                /* Not in the build: needs PanVerificationFragment's authToken, loadingDialog and viewModel (private there; PanVerificationFragment routes its own results) -- routes the result
                WorkflowNavigator.routeResourceFromFragment(
                    result, owner.authToken, owner.loadingDialog,
                    owner,
                    LoadingDialog(22, owner.viewModel, owner), owner.retryDelayMillis
                )
                */
            }
        }
        return Unit
    }
}

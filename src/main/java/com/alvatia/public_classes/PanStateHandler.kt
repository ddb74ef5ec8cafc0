package com.alvatia.public_classes

import com.valvalor.models.CustomerStateResponse
import com.valvalor.utils.WorkflowNavigator

class PanStateHandler(val owner: PanVerificationFragment, val kind: Int) :
    SingleArgFunction {
    override fun invoke(p1: Any?): Any {
        val res = p1 as Resource<*>
        // A null consumed result is ignored.
        when (val result = res.consume() as ActivityResult?) {
            null -> {
                // Do nothing
            }
            else -> {
                // Kind 1 never updates the timeout; otherwise a success sets it from the response,
                // defaulting to 3000 when absent.
                if (kind != 1 && result is ActivityResultSuccess) {
                    val customerStateResponse = result.data as CustomerStateResponse
                    owner.stateTimeout = customerStateResponse.response?.data?.module?.timeout ?: 3000L
                }
                // Uses the timeout just updated above, if any.
                WorkflowNavigator.handleResult(
                    result, owner.screenTag, owner.loadingDialog,
                    owner,
                    LoadingDialog(22, owner.viewModel, owner), owner.stateTimeout
                )
            }
        }
        return UnitResult.INSTANCE
    }
}

package com.alvatia.public_classes

import androidx.activity.OnBackPressedCallback

import com.valvalor.R
import com.valvalor.ui.ActivityCKYC
import com.valvalor.utils.WorkflowNavigator

/**
 * The CKYC screen's observers and back press, chosen by kind: 0 the submitted code's answer,
 * 2 the customer state, 3 the reported step error (each routed by WorkflowNavigator with
 * StepDispatcher kind 8), 1 back press (closes the task), 4 the answer to "Get code".
 */
class ResponseHandler(private val activity: ActivityCKYC, private val kind: Int) : ActionCallback {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            1 -> {
                val callback = p1 as OnBackPressedCallback
                activity.finishAffinity()
            }
            4 -> {
                // generateOTP wraps each value in an Event, so a re-attached observer acts once.
                when (val result = (p1 as Event<*>).getContentIfNotHandled()) {
                    is LoadingEvent -> activity.loadingDialog.showDialog()
                    is SuccessResult -> {
                        activity.loadingDialog.dismissDialog()
                        activity.binding.btnVerify.isEnabled = true
                        activity.showMessage(activity.getString(R.string.ckyc_otp_sent))
                        activity.startResendTimer()
                    }
                    is ApiError -> {
                        activity.loadingDialog.dismissDialog()
                        activity.showMessage(result.responseMessage)
                    }
                }
            }
            else -> WorkflowNavigator.routeResourceFromActivity(
                p1 as ApiResult,
                activity.authToken,
                activity.loadingDialog,
                activity,
                StepDispatcher(8, activity.viewModel, activity),
                activity.retryDelay
            )
        }
        return Unit
    }
}

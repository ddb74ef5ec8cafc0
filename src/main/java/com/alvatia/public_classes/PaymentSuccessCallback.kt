package com.alvatia.public_classes

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.ActivityPaymentSuccess
import com.valvalor.ui.SplashActivity
import com.valvalor.utils.WorkflowNavigator

/**
 * Which branch runs depends on caseIndex. For 0 the result must be an OnBackPressedCallback, and for
 * any other index an ApiResult; any other type makes the cast throw ClassCastException.
 */
class PaymentSuccessCallback(
    val success: ActivityPaymentSuccess,
    val caseIndex: Int
) : (Any) -> Unit {

    override fun invoke(result: Any) {
        when (caseIndex) {
            0 -> {
                // Back press: restart the app from the splash screen
                val callback = result as OnBackPressedCallback
                val intent = Intent(success, SplashActivity::class.java)
                success.startActivity(intent)
                // finishAffinity closes this activity and the ones below it in the task, so only
                // the newly started splash screen remains.
                success.finishAffinity()
            }

            1 -> {
                // Customer state: take the module timeout as the delay, 3000 ms when absent
                val resource = result as ApiResult

                if (resource is SuccessResult) {
                    val customerById =
                        resource.data as CustomerStateResponse
                    // The delay is only overwritten on a success result. On any other result the
                    // last value of delayMillis is passed on unchanged.
                    success.delayMillis =
                        customerById.response?.data?.module?.timeout ?: 3000L
                }

                // This must run after the assignment above so the routing uses the delay that was
                // just read.
                WorkflowNavigator.routeResourceFromActivity(
                    resource, success.authToken, success.loadingDialog, success,
                    StepDispatcher(16, success.viewModel, success),
                    success.delayMillis
                )
            }

            else -> {
                // Route the result with the current delay
                val resource = result as ApiResult

                WorkflowNavigator.routeResourceFromActivity(
                    resource, success.authToken, success.loadingDialog, success,
                    StepDispatcher(16, success.viewModel, success),
                    success.delayMillis
                )
            }
        }
    }
}

/*
 * Callback for the OTP screen that turns API results into screen updates, choosing its behaviour
 * by the type given at construction. A login success stores the xcc-auth and customerid headers in
 * PreferenceStore and then asks the view model for the customer state. State results go to
 * WorkflowNavigator together with the auth id and resend delay stored on the activity. That means
 * the login branch has to run before the state branches, or the auth id passed on is null. Errors
 * dismiss the loading dialog and open an OtpErrorDialog with a retry action.
 */
package com.alvatia.public_classes

import androidx.core.os.bundleOf
import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.OTPActivity
import com.valvalor.utils.WorkflowNavigator

class OtpResultHandler(
    val activity: OTPActivity,
    val type: Int
) : ActionCallback {
    // type 0: login result, 1-3: customer state results, otherwise: OTP resend result
    override fun invoke(result: Any?): Any? {
        when (type) {
            0 -> {
                // Any result that is not an ApiResult makes this cast throw ClassCastException.
                when (val result = result as ApiResult) {
                    is SuccessResult -> {
                        @Suppress("UNCHECKED_CAST")
                        val headers = result.headers as Map<String, String>?
                        activity.clickId = headers?.get("xcc-auth")

                        // The customer id is written under userId, and also sent to analytics if
                        // firebaseAnalytics is set.
                        headers?.get("customerid")?.let { customerId ->
                            firebaseAnalytics?.setUserId(customerId)
                            PreferenceStore(activity, 6).put("userId", customerId)
                        }

                        // The logged-in flag and mobile number are saved only when a non-empty
                        // auth value arrived.
                        if (!activity.clickId.isNullOrEmpty()) {
                            val prefStore = PreferenceStore(activity, 6)
                            prefStore.put("xcc-auth", activity.clickId)
                            val editor = prefStore.prefs().edit()
                            editor.putBoolean("user_logged_in", true)
                            editor.apply()
                            prefStore.put("customer_mobile_number", activity.mobileNumber)
                        } else {
                            AppUtils.showAlert(activity.getString(R.string.xcc_auth_missing),
                                activity.getString(R.string.xcc_auth_missing_context))
                        }

                        // This runs on every login success, whether or not the header was present,
                        // so it can receive null or an empty string.
                        activity.getViewModel().getState(activity.clickId)
                    }

                    is ApiError -> {
                        activity.loadingDialog.dismissDialog()
                        val message = result.responseMessage
                        val messageTitle = activity.resources.getString(R.string.oops_something_went_wrong)
                        val onRetryClick = ActivityRetryAction(11, activity)
                        val dialog = OtpErrorDialog()
                        // attemptsLeft and currentAttempt are fixed at 4 and 1 here, whatever the
                        // earlier attempts were.
                        val bundle = bundleOf("attemptsLeft" to 4, "message" to message)
                        bundle.putString("messageTitle", messageTitle)
                        bundle.putInt("currentAttempt", 1)
                        dialog.arguments = bundle
                        dialog.onRetryClick = onRetryClick
                        dialog.show(activity.supportFragmentManager, "OtpErrorDialog")
                    }
                    is LoadingEvent -> {
                        // The verify button is disabled while the login request is loading.
                        activity.binding.verifyButton.isEnabled = false
                        activity.loadingDialog.showDialog()
                    }
                }
            }
            1, 2 -> {
                val result = result as ApiResult
                if (result is SuccessResult) {
                    // The delay falls back to 3000 ms when any link in response, data or module is
                    // null. For example, a response without a module leaves the value at 3000.
                    activity.resendDelayMillis =
                        (result.data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                }

                WorkflowNavigator.routeResourceFromActivity(result,
                    activity.clickId,
                    activity.loadingDialog,
                    activity,
                    LoadingDialog(18, activity.getViewModel(), activity),
                    activity.resendDelayMillis)
            }

            // Routes like types 1 and 2 but leaves resendDelayMillis unchanged, so it uses
            // whatever value an earlier result stored.
            3 -> {
                val result = result as ApiResult
                WorkflowNavigator.routeResourceFromActivity(result,
                    activity.clickId,
                    activity.loadingDialog,
                    activity,
                    LoadingDialog(18, activity.getViewModel(), activity),
                    activity.resendDelayMillis)
            }

            else -> {
                when (val result = result as ApiResult) {
                    is LoadingEvent -> {
                        activity.loadingDialog.showDialog()
                    }

                    is SuccessResult -> {
                        activity.loadingDialog.dismissDialog()
                        // A successful resend only shows a message and does not navigate.
                        activity.showMessage("OTP ReSent!")
                    }

                    is ApiError -> {
                        activity.loadingDialog.dismissDialog()
                        val message = result.responseMessage
                        val messageTitle = activity.resources.getString(R.string.oops_something_went_wrong)
                        // Retry in this branch is an IndexedProvider rather than the
                        // ActivityRetryAction used for login errors.
                        val onRetryClick = IndexedProvider(19)
                        val dialog = OtpErrorDialog()
                        val bundle = bundleOf("attemptsLeft" to 4, "message" to message)
                        bundle.putString("messageTitle", messageTitle)
                        bundle.putInt("currentAttempt", 1)
                        dialog.arguments = bundle
                        dialog.onRetryClick = onRetryClick
                        dialog.show(activity.supportFragmentManager, "OtpErrorDialog")
                    }
                }
            }
        }
        // Every branch returns Unit, so callers get no outcome from the return value.
        return Unit
    }
}

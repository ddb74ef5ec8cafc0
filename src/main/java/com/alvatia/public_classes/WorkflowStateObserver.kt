/*
 * Observes results for an AadhaarOtpFragment, with behaviour fixed by kind at construction. Kind 0
 * unwraps an EventWrapper and passes only non-null content to handleResponse, and kind 1 and any
 * other kind except 2 pass the value straight on. Kind 2 handles the customer workflow state
 * itself. A loading result shows the progress dialog, and an error calls j() on it and shows a
 * snackbar. A success is routed by atrWorkflowModuleStatus and then by state.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Base64
import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.ActivityLoanRejection
import com.valvalor.ui.ActivityTechnicalIssue
import io.sentry.Sentry

/**
 * Implementing Function1 lets an instance be passed wherever an (Any?) -> Unit observer is
 * expected.
 */
class WorkflowStateObserver(
    private val fragment: AadhaarOtpFragment,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(nv: Any?) {
        when (kind) {
            // A value that is not an EventWrapper throws ClassCastException, and null content
            // skips the call.
            0 -> ((nv as EventWrapper).getContentIfNotHandled() as ActivityResult?)?.let { fragment.handleResponse(it) }
            1 -> fragment.handleResponse(nv as ActivityResult)
            2 -> {
                val item = nv as ActivityResult
                val f = fragment
                when (item) {
                    is ApiLoading -> showProgressDialog(f.parentFragmentManager)

                    is ActivityResultSuccess -> {
                        // A payload of another type throws here. Everything after this is
                        // null-safe, and a missing module name becomes an empty string, so neither
                        // name check below matches.
                        val response = (item.data as CustomerStateResponse).response
                        val state = response?.data?.state
                        val moduleName = response?.data?.module?.name ?: ""
                        val atrStatus = response?.data?.atrWorkflowModuleStatus
                        // Any other status, null included, does nothing, and states other than the
                        // three below are ignored.
                        if (atrStatus == "ALLOWED") {
                            when (state) {
                                "PROCESSING" -> {
                                    // While retryPending is true, further PROCESSING results post
                                    // nothing. The posted callback is kept in pendingCallback.
                                    if (!f.retryPending) {
                                        f.retryPending = true
                                        val cb = FragmentRunnable(0, f)
                                        f.pendingCallback = cb
                                        f.handler.post(cb)
                                    }
                                }
                                "WAITING_FOR_INPUT" -> {
                                    (f.parentFragmentManager
                                        .findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.j()
                                    if (moduleName == "init-okyc") {
                                        try {
                                            val resp = (item.data as CustomerStateResponse).response
                                            val base64 = resp?.data?.module?.data?.captcha?.image
                                            // A null image string or bad Base64 throws, and the
                                            // catch below handles it.
                                            val decoded = Base64.decode(base64, Base64.DEFAULT)
                                            // decodeByteArray returns null for undecodable bytes
                                            // instead of throwing, so setImageBitmap can receive
                                            // null.
                                            val byteArray = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)

                                            f.binding.captchaImageAadhaar1.setImageBitmap(byteArray)
                                        } catch (e: Exception) {
                                            // Wraps the original exception with two localized
                                            // messages before it is reported.
                                            val exception = BusinessLogicException(
                                                f.getString(R.string.captcha_decode_error),
                                                f.getString(R.string.invalid_base64_operation),
                                                e
                                            )
                                            // Reporting failures are ignored
                                            try {
                                                // If reading the stored user id or the capture
                                                // throws, the error is dropped and the flow goes on
                                                // to cancelPendingCallback.
                                                val userId = PreferenceStore(AppContextHolder.appContext, 6).getString("userId")
                                                Sentry.captureException(exception, UserScopeCallback(7, userId, exception))
                                            } catch (ignored: Exception) {
                                            }
                                        }
                                    } else if (moduleName == "authenticate-okyc") {
                                        // Any other module name only cancels the pending callback.
                                        f.showNextFragment()
                                    }
                                    f.cancelPendingCallback()
                                }

                                "TERMINATED" -> {
                                    (f.parentFragmentManager
                                        .findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.j()
                                    // The callback is cancelled before the rejection screen starts
                                    // and the host activity finishes.
                                    f.cancelPendingCallback()
                                    f.startActivity(Intent(f.requireActivity(), ActivityLoanRejection::class.java))
                                    f.requireActivity().finish()
                                }
                            }
                        } else if (atrStatus == "ATTR_SERVER_INTERRUPTED") {
                            // Unlike the other exits, this path neither calls j() on the progress
                            // dialog nor cancels a pending callback.
                            f.startActivity(Intent(f.requireContext(), ActivityTechnicalIssue::class.java))
                            f.requireActivity().finish()
                        }
                    }

                    is ApiError -> {
                        (f.parentFragmentManager
                            .findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.j()
                        // A null responseMessage shows the literal fallback text.
                        f.showErrorSnackbar(item.responseMessage ?: "Unknown Error")
                    }

                }
            }

            else -> fragment.handleResponse(nv as ActivityResult)
        }
    }
}

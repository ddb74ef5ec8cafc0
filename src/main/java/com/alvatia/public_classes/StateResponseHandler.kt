/*
 * Turns the results of a customer-state request into screen changes for an OTP verification
 * fragment. It shows or dismisses a progress dialog tagged "ProgressDialogFragment" and starts or
 * cancels the fragment's timeout. It then moves on to loan steps, an Aadhaar details fragment, an
 * error dialog, or a rejection or technical-issue activity. Each invoke call first reads the
 * loading, success or error outcome; within a success it then checks the workflow module status,
 * the state and the module name to pick one action. The three branches share this shape but differ
 * in which cases they cover, and all their work goes through the fragment passed in, so it must
 * still be attached when a result arrives.
 */
package com.alvatia.public_classes

import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.ActivityLoanRejection
import com.valvalor.ui.ActivityTechnicalIssue
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.google.gson.Gson
import com.google.android.material.snackbar.Snackbar

// Branches 0 and 1 receive an ApiResult directly; any other branch receives it wrapped in an Event.
class StateResponseHandler(
    val fragment: OtpVerificationFragment,
    val branch: Int,
) : ActionCallback {

    /**
     * Dispatches on branch. The cast to ApiResult or Event throws ClassCastException if the
     * caller passes anything else, so each branch must be registered only with a source of the
     * matching type.
     */
    override fun invoke(p1: Any?) {
        // Any branch value other than 0 or 1 falls to the else arm, so 2 and -1 alike expect Event
        // input.
        when (branch) {
            1 -> {
                // Branch 1 has no WAITING_FOR_ERROR_RECOVERY arm, so that state leaves the
                // progress dialog and timeout untouched. It also has no fallback for unknown
                // module names, so they do nothing once the dismiss and cancel under
                // WAITING_FOR_INPUT have run.
                when (val result = p1 as ApiResult) {
                    is LoadingEvent -> {
                        // Loading shows the progress dialog, which stays up until a later result
                        // dismisses it by its tag; a PROCESSING result does not dismiss it.
                        ProgressDialogUtils.show(fragment.parentFragmentManager)
                    }
                    is SuccessResult -> {
                        // This cast throws ClassCastException if the success data is not a
                        // CustomerStateResponse. Every read after it uses ?. so a missing
                        // response, data or module yields null rather than failing.
                        val response = result.data as CustomerStateResponse
                        val state = response.response?.data?.state
                        // A missing module or name becomes the empty string, which matches none of
                        // the module arms below.
                        val moduleName = response.response?.data?.module?.name ?: ""

                        // Only ALLOWED and ATTR_SERVER_INTERRUPTED act; a null or other status
                        // ignores the whole success, state included.
                        when (response.response?.data?.atrWorkflowModuleStatus) {
                            "ALLOWED" -> {
                                // PROCESSING only schedules the timeout and keeps the progress
                                // dialog, so the fragment waits for a later result; states not
                                // listed here do nothing.
                                when (state) {
                                    "PROCESSING" -> fragment.scheduleTimeout()

                                    "WAITING_FOR_INPUT" -> {
                                        // The dismiss runs only when a fragment with this tag
                                        // exists and is a ProgressDialogFragment, so nothing
                                        // happens if no such dialog is present.
                                        fragment.parentFragmentManager
                                            .findFragmentByTag("ProgressDialogFragment")
                                            ?.let { if (it is ProgressDialogFragment) it.dismiss() }
                                        // Cancelling here pairs with the scheduleTimeout call made
                                        // for PROCESSING, once the server reports it is waiting
                                        // for input.
                                        fragment.cancelTimeout()

                                        when (moduleName) {
                                            "init-okyc" -> {
                                                // Passes the captcha image, or null if any link in
                                                // that chain is missing; for example, "init-okyc"
                                                // with no captcha still navigates, with null.
                                                fragment.navigateToLoanSteps(response.response?.data?.module?.data?.captcha?.image)
                                            }

                                            "authenticate-okyc" -> {
                                            }

                                            "aadhaar-details-display" -> {
                                                // Serialises the whole module data object to JSON;
                                                // Gson turns a null module data into the text
                                                // "null", so kyc_data is always set.
                                                val json = Gson().toJson(response.response?.data?.module?.data)
                                                val bundle = Bundle().apply {
                                                    putString("kyc_data", json)
                                                }
                                                // Replaces whatever is in fragmentContainer with a
                                                // new AadhaarVerificationFragment carrying the
                                                // bundle as its arguments.
                                                fragment.parentFragmentManager.beginTransaction().apply {
                                                    replace(
                                                        R.id.fragmentContainer,
                                                        AadhaarVerificationFragment().apply { arguments = bundle }
                                                    )
                                                    // Adding the transaction to the back stack lets Back
                                                    // undo the replace and return to the previous
                                                    // fragment.
                                                    addToBackStack(null)
                                                    // commit() schedules the transaction rather than
                                                    // running it at once, and throws
                                                    // IllegalStateException if the activity state has
                                                    // already been saved.
                                                    commit()
                                                }
                                            }
                                        }
                                    }

                                    "TERMINATED" -> {
                                        // In branch 1 the dismiss comes before cancelTimeout,
                                        // while branch 0 and the Event branch cancel first; in all
                                        // three both steps finish before the activity starts.
                                        fragment.parentFragmentManager
                                            .findFragmentByTag("ProgressDialogFragment")
                                            ?.let { if (it is ProgressDialogFragment) it.dismiss() }
                                        fragment.cancelTimeout()
                                        // Starts the rejection screen, then finishes the host
                                        // activity so Back cannot return to this flow.
                                        fragment.startActivity(
                                            Intent(
                                                fragment.requireActivity(),
                                                ActivityLoanRejection::class.java
                                            )
                                        )
                                        fragment.requireActivity().finish()
                                    }
                                }
                            }

                            "ATTR_SERVER_INTERRUPTED" -> {
                                // This path neither dismisses the progress dialog nor cancels the
                                // timeout; the host activity finishes right after the
                                // technical-issue screen starts.
                                fragment.startActivity(
                                    Intent(
                                        fragment.requireContext(),
                                        ActivityTechnicalIssue::class.java
                                    )
                                )
                                fragment.requireActivity().finish()
                            }
                        }
                    }

                    is ApiError -> {
                        // Errors dismiss the progress dialog but leave any scheduled timeout
                        // running.
                        fragment.parentFragmentManager
                            .findFragmentByTag("ProgressDialogFragment")
                            ?.let { if (it is ProgressDialogFragment) it.dismiss() }
                        // A null responseMessage is shown as "Unknown Error".
                        val errorMessage = result.responseMessage ?: "Unknown Error"
                        // binding!! throws NullPointerException if the fragment's view binding is
                        // null when the error arrives.
                        Snackbar.make(
                            fragment.binding!!.rootLayout,
                            errorMessage,
                            Snackbar.LENGTH_SHORT
                        ).show()

                    }
                }
            }

            // Branch 0 covers the most cases: beyond branch 1 it adds WAITING_FOR_ERROR_RECOVERY
            // and a fallback snackbar for unlisted module names.
            0 -> {
                when (val result = p1 as ApiResult) {

                    is LoadingEvent -> {
                        // Same loading handling as branch 1; the Event branch ignores loading.
                        ProgressDialogUtils.show(fragment.parentFragmentManager)
                    }

                    is SuccessResult -> {
                        val response = result.data as CustomerStateResponse
                        val state = response.response?.data?.state
                        val moduleName = response.response?.data?.module?.name ?: ""

                        // As in branch 1, the status gates everything below; the Event branch
                        // skips this check.
                        when (response.response?.data?.atrWorkflowModuleStatus) {
                            "ALLOWED" -> {
                                when (state) {
                                    "PROCESSING" -> fragment.scheduleTimeout()

                                    "WAITING_FOR_INPUT" -> {
                                        fragment.parentFragmentManager
                                            .findFragmentByTag("ProgressDialogFragment")
                                            ?.let { if (it is ProgressDialogFragment) it.dismiss() }
                                        fragment.cancelTimeout()

                                        when (moduleName) {
                                            "init-okyc" -> {
                                                fragment.navigateToLoanSteps(response.response?.data?.module?.data?.captcha?.image)

                                            }

                                            "authenticate-okyc" -> {
                                            }

                                            "aadhaar-details-display" -> {
                                                val json = Gson().toJson(response.response?.data?.module?.data)
                                                val bundle = Bundle().apply {
                                                    putString("kyc_data", json)
                                                }
                                                fragment.parentFragmentManager.beginTransaction().apply {
                                                    replace(
                                                        R.id.fragmentContainer,
                                                        AadhaarVerificationFragment().apply { arguments = bundle }
                                                    )
                                                    addToBackStack(null)
                                                    commit()
                                                }
                                            }

                                            else -> {
                                                // Any unlisted name, including the empty string from
                                                // a missing module, shows "Unhandled Step: "
                                                // followed by it; for example, a module named
                                                // "pan-check" yields "Unhandled Step: pan-check".
                                                Snackbar.make(
                                                    fragment.binding!!.rootLayout,
                                                    "Unhandled Step: $moduleName",
                                                    Snackbar.LENGTH_SHORT
                                                ).show()
                                            }
                                        }
                                    }

                                    "WAITING_FOR_ERROR_RECOVERY" -> {
                                        // Error recovery clears the progress dialog and timeout
                                        // first, so both are gone even when no message follows and
                                        // no dialog is shown.
                                        fragment.parentFragmentManager
                                            .findFragmentByTag("ProgressDialogFragment")
                                            ?.let { if (it is ProgressDialogFragment) it.dismiss() }
                                        fragment.cancelTimeout()

                                        val errorMessage = response.response?.data?.module?.error?.message
                                        // With a null message nothing is shown, leaving the user
                                        // on the current screen with the progress dialog already
                                        // dismissed.
                                        if (errorMessage != null) {
                                            val activity = fragment.requireActivity()
                                            val messageTitle =
                                                fragment.resources.getString(R.string.oops_something_went_wrong)
                                            // Branch 0 passes 1 here, and the Event branch
                                            // passes 0.
                                            val onRetryClick = RetryClickHandler(fragment, moduleName, 1)
                                            // The dialog gets the fixed values attemptsLeft 4 and
                                            // currentAttempt 1 on every call, and the retry
                                            // handler built above as its onRetryClick.
                                            val dialog = OtpErrorDialog()
                                            val bundle = Bundle().apply {
                                                putInt("attemptsLeft", 4)
                                                putString("message", errorMessage)
                                            }
                                            // These two keys are added after apply, which gives
                                            // the same four-key bundle as putting them all inside
                                            // it.
                                            bundle.putString("messageTitle", messageTitle)
                                            bundle.putInt("currentAttempt", 1)
                                            dialog.arguments = bundle
                                            dialog.onRetryClick = onRetryClick
                                            // Shown on the activity's supportFragmentManager under
                                            // the tag "OtpErrorDialog", not on the fragment's
                                            // parentFragmentManager used elsewhere.
                                            dialog.show(activity.supportFragmentManager, "OtpErrorDialog")
                                        }
                                    }

                                    "TERMINATED" -> {
                                        // The timeout is cancelled before the dismiss here, the
                                        // reverse of the TERMINATED order in branch 1.
                                        fragment.cancelTimeout()
                                        fragment.parentFragmentManager
                                            .findFragmentByTag("ProgressDialogFragment")
                                            ?.let { if (it is ProgressDialogFragment) it.dismiss() }
                                        fragment.startActivity(
                                            Intent(
                                                fragment.requireActivity(),
                                                ActivityLoanRejection::class.java
                                            )
                                        )
                                        // Finishing after startActivity removes this activity from
                                        // the back stack, as in the other branches.
                                        fragment.requireActivity().finish()
                                    }
                                }
                            }

                            "ATTR_SERVER_INTERRUPTED" -> {
                                fragment.startActivity(
                                    Intent(
                                        fragment.requireContext(),
                                        ActivityTechnicalIssue::class.java
                                    )
                                )
                                // As in branch 1, this is the only path that opens the
                                // technical-issue screen, and it skips the dialog dismiss and
                                // timeout cancel.
                                fragment.requireActivity().finish()
                            }
                        }
                    }

                    is ApiError -> {
                        fragment.parentFragmentManager
                            .findFragmentByTag("ProgressDialogFragment")
                            ?.let { if (it is ProgressDialogFragment) it.dismiss() }
                        // Matches branch 1's error path, with the fallback message written inline.
                        Snackbar.make(
                            fragment.binding!!.rootLayout,
                            result.responseMessage ?: "Unknown Error",
                            Snackbar.LENGTH_SHORT
                        ).show()

                    }
                }
            }

            else -> {
                // A null from getContentIfNotHandled passes the nullable cast and reaches ?:
                // return, so invoke ends with no action. A non-null value that is not an ApiResult
                // throws ClassCastException.
                val result = (p1 as Event<*>).getContentIfNotHandled() as ApiResult? ?: return
                // LoadingEvent does nothing here, so this branch never shows the progress dialog
                // itself, though it still dismisses one shown elsewhere.
                when (result) {

                    is LoadingEvent -> {
                    }

                    is SuccessResult -> {
                        val response = result.data as CustomerStateResponse
                        val state = response.response?.data?.state
                        val moduleName = response.response?.data?.module?.name ?: ""

                        // This branch matches on state alone, ignoring atrWorkflowModuleStatus.
                        // For example, a status of ATTR_SERVER_INTERRUPTED with state PROCESSING
                        // still schedules the timeout, and there is no technical-issue path.
                        when (state) {
                            "PROCESSING" -> fragment.scheduleTimeout()

                            "WAITING_FOR_INPUT" -> {
                                // As in branches 0 and 1, WAITING_FOR_INPUT here cancels the
                                // timeout.
                                fragment.parentFragmentManager
                                    .findFragmentByTag("ProgressDialogFragment")
                                    ?.let { if (it is ProgressDialogFragment) it.dismiss() }
                                fragment.cancelTimeout()

                                // No fallback arm here: an unknown or empty module name does
                                // nothing after the dismiss and cancel above.
                                when (moduleName) {
                                    "init-okyc" -> {
                                        fragment.navigateToLoanSteps(response.response?.data?.module?.data?.captcha?.image)

                                    }

                                    "authenticate-okyc" -> {
                                    }

                                    "aadhaar-details-display" -> {
                                        // Same JSON hand-off as in branches 0 and 1; a null module
                                        // data is still written as "null".
                                        val json = Gson().toJson(response.response?.data?.module?.data)
                                        val bundle = Bundle().apply {
                                            putString("kyc_data", json)
                                        }
                                        fragment.parentFragmentManager.beginTransaction().apply {
                                            replace(
                                                R.id.fragmentContainer,
                                                AadhaarVerificationFragment().apply { arguments = bundle }
                                            )
                                            addToBackStack(null)
                                            commit()
                                        }
                                    }
                                }
                            }

                            "WAITING_FOR_ERROR_RECOVERY" -> {
                                // Unlike branch 0, the timeout is cancelled before the progress
                                // dialog is dismissed; both still happen before the message check.
                                fragment.cancelTimeout()
                                fragment.parentFragmentManager
                                    .findFragmentByTag("ProgressDialogFragment")
                                    ?.let { if (it is ProgressDialogFragment) it.dismiss() }


                                val errorMessage = response.response?.data?.module?.error?.message
                                // As in branch 0, a null message ends this path with nothing
                                // shown.
                                if (errorMessage != null) {
                                    val activity = fragment.requireActivity()
                                    val messageTitle =
                                        fragment.resources.getString(R.string.oops_something_went_wrong)
                                    val onRetryClick = RetryClickHandler(fragment, moduleName, 0)
                                    val dialog = OtpErrorDialog()
                                    val bundle = Bundle().apply {
                                        // Same fixed attemptsLeft and currentAttempt as in branch
                                        // 0; only the retry handler's last argument differs.
                                        putInt("attemptsLeft", 4)
                                        putString("message", errorMessage)
                                    }
                                    bundle.putString("messageTitle", messageTitle)
                                    bundle.putInt("currentAttempt", 1)
                                    dialog.arguments = bundle
                                    dialog.onRetryClick = onRetryClick
                                    dialog.show(activity.supportFragmentManager, "OtpErrorDialog")
                                }
                            }

                            "TERMINATED" -> {
                                // Matches branch 0's TERMINATED order: cancel, dismiss, start the
                                // rejection screen, finish.
                                fragment.cancelTimeout()
                                fragment.parentFragmentManager
                                    .findFragmentByTag("ProgressDialogFragment")
                                    ?.let { if (it is ProgressDialogFragment) it.dismiss() }
                                fragment.startActivity(
                                    Intent(
                                        fragment.requireActivity(),
                                        ActivityLoanRejection::class.java
                                    )
                                )
                                fragment.requireActivity().finish()
                            }
                        }
                    }

                    is ApiError -> {
                        fragment.parentFragmentManager
                            .findFragmentByTag("ProgressDialogFragment")
                            ?.let { if (it is ProgressDialogFragment) it.dismiss() }
                        // Unlike the snackbar in branches 0 and 1, errors here use a long Toast on
                        // the fragment's context, so no view binding is read.
                        Toast.makeText(
                            fragment.requireContext(),
                            result.responseMessage ?: "Unknown Error",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }
}

/*
 * Observer for MobileNumberActivity whose kind picks its job. Kind 0 opens a received URL with an
 * ACTION_VIEW intent, and any other kind reacts to an ApiResult. Loading disables submit and shows
 * the loading dialog. Success re-enables submit, hides the dialog, shows a snackbar and launches
 * OTPActivity with the typed number. An error re-enables submit and shows an OtpErrorDialog
 * carrying the response message.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.net.Uri
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.google.android.material.snackbar.Snackbar
import com.valvalor.R
import com.valvalor.ui.MobileNumberActivity
import com.valvalor.ui.OTPActivity
import com.valvalor.utils.NoSuggestionsEditText
import com.valvalor.viewmodel.MobileNumberViewModel

class MobileNumberObserver(
    @JvmField val activity: MobileNumberActivity,
    @JvmField val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A null URL is ignored, and resetUrl is called only after an activity has been
                // started.
                val url = p1 as String?
                if (url != null) {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    )
                    (activity.viewModelLazy.value as MobileNumberViewModel).resetUrl()
                }
            }

            else -> {
                // ApiResult subtypes other than these three fall through with no effect.
                when (val state = p1 as ApiResult) {
                    is LoadingEvent -> {
                        (activity.binding.submitButton as Button).isEnabled = false
                        // Submit is disabled before the dialog appears, so another tap cannot
                        // start a second request while loading.
                        activity.loadingDialog.showDialog()
                    }

                    is SuccessResult -> {
                        (activity.binding.submitButton as Button).isEnabled = true
                        activity.loadingDialog.dismissDialog()
                        Snackbar.make(
                            activity.binding.root as ConstraintLayout,
                            activity.resources.getString(R.string.otp_send),
                            Snackbar.LENGTH_SHORT
                        ).show()
                        // The input is trimmed before it is passed as mobile_number, so leading or
                        // trailing spaces are dropped.
                        val intent = Intent(activity, OTPActivity::class.java)
                        intent.putExtra(
                            "mobile_number",
                            (activity.binding.mobileNumberInput as NoSuggestionsEditText).text.toString().trim()
                        )
                        // Launching through otpLauncher returns OTPActivity's result to the
                        // activity's registered callback.
                        activity.otpLauncher.launch(intent)
                    }

                    is ApiError -> {
                        (activity.binding.submitButton as Button).isEnabled = true
                        activity.loadingDialog.dismissDialog()
                        val message = state.responseMessage
                        val messageTitle = activity.resources.getString(R.string.oops_something_went_wrong)
                        OtpErrorDialog().apply {
                            // The dialog is always told 4 attempts left and attempt 1; only the
                            // message varies with the response.
                            arguments = bundleOf("attemptsLeft" to 4, "message" to message).apply {
                                putString("messageTitle", messageTitle)
                                putInt("currentAttempt", 1)
                            }
                            onRetryClick = IndexedProvider(15)
                        }.show(activity.supportFragmentManager, "OtpErrorDialog")
                    }
                }
            }
        }
    }

}

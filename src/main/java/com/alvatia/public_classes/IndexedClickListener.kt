package com.alvatia.public_classes

import com.valvalor.models.MobileNumberRequest
import com.valvalor.models.UpdateLocationUpdateRequest
import com.valvalor.models.UpdatePANRequest
import com.valvalor.ui.AaResultActivity
import com.valvalor.ui.ActivityAccountAggregator
import com.valvalor.ui.ActivityEligibilityCheck
import com.valvalor.ui.ActivityPaymentFailure
import com.valvalor.ui.ActivityBankAccountDetails
import com.valvalor.ui.ActivityRepayment
import com.valvalor.ui.LoanStepsActivity
import com.valvalor.ui.MobileNumberActivity
import com.valvalor.ui.WebViewActivity
import com.valvalor.ui.ActivityWelcome
import com.valvalor.ui.PdfActivity
import com.valvalor.R
import com.valvalor.ui.LoanStatementDetailsActivity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast

import androidx.pdf.view.ToolBoxView
import androidx.fragment.app.Fragment
import androidx.pdf.viewer.fragment.PdfViewerFragment
import com.google.android.material.textfield.TextInputLayout

import com.google.android.material.snackbar.Snackbar as MessageBar


import java.util.regex.Pattern

/**
 * Dispatches a click by index. Each index needs the target type it casts to, and a mismatch throws
 * ClassCastException. Any index outside 0 to 18 falls to the last branch and must get a
 * ToolBoxView.
 */
internal class IndexedClickListener(
    internal val index: Int,
    internal val target: Any?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                (target as AaResultActivity).run {
                    // The button is disabled before the request so that repeated taps cannot start
                    // more getState calls while one is running.
                    if (isSuccessful) {
                        binding.button.isEnabled = false
                        loadingDialog.showDialog()
                        viewModel.getState(authToken)
                    } else {
                        startActivity(
                            Intent(
                                this,
                                ActivityAccountAggregator::class.java,
                            ),
                        )
                        // Finishing after the launch removes this screen from the back stack.
                        finish()
                    }
                }
            }
            1 -> {
                (target as ActivityBankAccountDetails).run {
                    (binding.bankName as android.widget.AutoCompleteTextView).showDropDown()
                }
            }
            2 -> {
                (target as ActivityEligibilityCheck).run {
                    val preferences = PreferenceStore(this, 6)

                    // apply() writes in the background and returns at once, so the flag is queued
                    // before the next activity starts.
                    val editor: SharedPreferences.Editor = preferences.prefs().edit()
                    editor.putBoolean("isEligible", true)
                    editor.apply()
                    startActivity(
                        Intent(
                            this,
                            LoanStepsActivity::class.java,
                        ).apply {
                            // LoanStepsActivity reads this extra to choose its entry point.
                            putExtra("redirection", "fetch-pan")
                        },
                    )
                    finish()
                }
            }
            3 -> {
                (target as ActivityPaymentFailure).run {
                    // CLEAR_TOP with SINGLE_TOP reuses an existing ActivityRepayment in the task
                    // and closes the activities above it, instead of stacking a new copy.
                    startActivity(
                        Intent(
                            this,
                            ActivityRepayment::class.java,
                        ).setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
                        ),
                    )
                    finish()
                }
            }
            4 -> {
                (target as ActivityWelcome).run {
                    val connectivityManager =
                        getSystemService(
                            Context.CONNECTIVITY_SERVICE,
                        ) as android.net.ConnectivityManager
                    val network = connectivityManager.activeNetwork
                    val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }

                    // Check if network is available (Validated and Internet capable)
                    val isNetworkAvailable =
                        network != null &&
                            capabilities != null &&
                            capabilities.hasCapability(
                                android.net.NetworkCapabilities
                                    .NET_CAPABILITY_INTERNET,
                            ) &&
                            capabilities.hasCapability(
                                android.net.NetworkCapabilities
                                    .NET_CAPABILITY_VALIDATED,
                            )

                    // Show a message when no validated network is available
                    if (!isNetworkAvailable) {
                        // This branch does not return. The location or customer-state flow below
                        // still runs without a validated network.
                        val message = resources.getString(com.valvalor.R.string.no_internet_connection)
                        MessageBar.make(
                            binding.root,
                            message,
                            -1,
                        )
                            .show()
                    }
                    // A null isLocationRequired counts as false and takes the else branch.
                    if (isLocationRequired == true) {
                        // Stored coordinates are sent only when both are present.
                        if (latitude != null && longitude != null) {
                            submitLocation()
                        }

                        // This is skipped while a location request is pending, so permission and
                        // battery checks are not started twice.
                        if (!isWaitingForLocation) {
                            checkPermissionsAndBattery()
                        }
                    } else {
                        // Both null and empty tokens stop the flow before any request is built.
                        if (authToken.isNullOrEmpty()) {
                            AppUtils.showAlert(
                                this.getString(R.string.xcc_auth_missing),
                                this.getString(R.string.permission_xcc_auth_context),
                            )

                            Toast.makeText(
                                this,
                                "Authentication token is missing!",
                                Toast.LENGTH_SHORT,
                            ).show()
                            return
                        }

                        // Create request with nulls for latitude/longitude
                        val request =
                            UpdateLocationUpdateRequest(
                                latitude = null,
                                longitude = null,
                            )

                        viewModel.createCustomerState(
                            authToken,
                            request,
                        )
                    }
                }
            }
            5 -> {
                (target as TextInputLayout).run {
                    // When editText is null, the click does nothing.
                    editText?.let {
                        it.text?.clear()
                        refreshEndIconDrawableState()
                    }
                }
            }
            6 -> {
                (target as Fragment).run {
                    val activity = this.getActivity()
                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity. A null activity leaves everything open.
                    activity?.finishAffinity()
                }
            }
            7 -> {
                (target as DigiLockerFragment).run {
                    try {
                        // The button is disabled before the launch so that a second tap cannot
                        // open another WebViewActivity. The catch block enables it again.
                        (binding!!.btnContinue as View).isEnabled = false
                        val intent = Intent(this.requireContext(), WebViewActivity::class.java)
                        intent.putExtra("web_url", captchaBase64)
                        startActivity(intent)
                    } catch (e: Exception) {
                        (binding!!.btnContinue as View).isEnabled = true
                        val errorMessage =
                            getString(
                                R.string.digilocker_webview,
                                e.message,
                            )
                        val errorContext = getString(R.string.digilocker_webview_context)
                        val businessException =
                            BusinessLogicException(
                                errorMessage,
                                errorContext,
                                e,
                            )
                        // Reporting is wrapped separately so that an error while reporting cannot
                        // escape the click handler.
                        try {
                            val userId = PreferenceStore(AppUtils.appContext, 6).getString("userId")
                            /* Not in the build: needs MultiTaskRunner (kept out) -- reports the failure with the user id to Sentry
                            io.sentry.Sentry.captureException(businessException, MultiTaskRunner(7, userId, businessException))
                            */
                        } catch (reportError: Exception) {
                            // Failures while reporting are ignored
                        }
                    }
                }
            }
            8 -> {
                /* Not in the build: needs ViewController (exists nowhere) -- refreshes its view
                (target as ViewController).run {
                    refreshView()
                }
                */
            }
            9 -> {
                /* Not in the build: needs OtpErrorDialogFragment (unwritten) -- retry, then dismiss
                (target as OtpErrorDialogFragment).run {
                    // The callback runs before the dismiss. A null callback only dismisses.
                    onRetry?.invoke()
                    dismissDialog(false, false)
                }
                */
            }
            10 -> {
                (target as LoanStatementDetailsActivity).run {
                    startActivity(
                        Intent(
                            this,
                            WebViewActivity::class.java,
                        ).putExtra("header", resources.getString(R.string.contact_us_header))
                            .putExtra("web_url", contactUsUrl),
                    )
                }
            }
            11 -> {
                /* Not in the build: needs ActionHandler (exists nowhere) -- runs the handler
                val handler = target as ActionHandler
                handler.execute()
                throw NullPointerException()
                */
            }

            12 -> {
                (target as MobileNumberActivity).run {
                    // The number is trimmed, so surrounding spaces never reach validation or the
                    // request.
                    val mobileNo = binding.phoneEditText.text.toString().trim()
                    val connectivityManager =
                        getSystemService(
                            Context.CONNECTIVITY_SERVICE,
                        ) as ConnectivityManager
                    val network = connectivityManager.activeNetwork
                    val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }

                    // A network counts as usable only if it reports both INTERNET and VALIDATED.
                    // Without VALIDATED, a captive portal would pass.
                    if (network == null ||
                        capabilities == null ||
                        !capabilities.hasCapability(
                            NetworkCapabilities
                                .NET_CAPABILITY_INTERNET,
                        ) ||
                        !capabilities.hasCapability(
                            NetworkCapabilities
                                .NET_CAPABILITY_VALIDATED,
                        )
                    ) {
                        val message = resources.getString(R.string.no_internet_connection)
                        MessageBar.make(
                            binding.root,
                            message,
                            -1,
                        )
                            .show()
                        // Every early return leaves the button enabled so that the user can
                        // correct the input and retry.
                        return
                    }
                    if (!binding.checkBox.isChecked) {
                        val message = resources.getString(R.string.check_box_confirmation)
                        MessageBar.make(
                            binding.root,
                            message,
                            -1,
                        )
                            .show()
                        return
                    }
                    if (!PhoneValidator.isValidPhone(mobileNo)) {
                        MessageBar.make(
                            binding.root,
                            resources.getString(R.string.enter_valid_mobile),
                            -1,
                        )
                            .show()
                        return
                    }
                    val request =
                        MobileNumberRequest(
                            phoneNumber = mobileNo,
                            callingCode = "+91",
                        )
                    // The button is disabled only after all checks pass, which blocks duplicate
                    // OTP sends.
                    binding.button.isEnabled = false
                    viewModel.sendOTP(request)
                }
            }
            13 -> {
                /* Not in the build: needs PanVerificationFragment.binding, loadingDialog, authToken, viewModel (private there; binding fields are etPanNumber, cbAgreeTerms, btnVerifyPan) -- alternative PAN submit
                (target as PanVerificationFragment).run {
                    val pan = binding!!.phoneEditText.text.toString()
                    val consent = binding!!.checkBox.isChecked
                    if (pan.isBlank()) {
                        MessageBar
                            .make(
                                binding!!.root,
                                this.resources.getString(R.string.enter_pan_number),
                                -1,
                            )
                            .show()
                        return
                    }
                    // The pattern needs 10 characters: three letters, then P, a letter, four
                    // digits and a letter. For example "ABCPD1234E" matches. Lowercase input or
                    // stray spaces fail, because nothing trims or uppercases the text.
                    val regex = Pattern.compile("^[A-Z]{3}P[A-Z][0-9]{4}[A-Z]$")
                    if (!regex.matcher(pan).matches()) {
                        MessageBar
                            .make(
                                binding!!.root,
                                this.resources.getString(R.string.enter_valid_pan_number),
                                -1,
                            )
                            .show()
                        return
                    }
                    // Consent is checked after format, so a malformed PAN is reported first.
                    if (!consent) {
                        MessageBar
                            .make(
                                binding!!.root,
                                this.resources.getString(R.string.check_box_confirmation),
                                -1,
                            )
                            .show()
                        return
                    }
                    binding!!.button.isEnabled = false
                    loadingDialog.showDialog()
                    val request = UpdatePANRequest()
                    request.pan = pan

                    // With a null authToken, no request is sent, although the button stays
                    // disabled and the loading dialog stays shown.
                    authToken?.let {
                        viewModel.updatePAN(
                            it,
                            request,
                        )
                    }
                }
                */
            }

            14 -> {
                val target: TextInputLayout = target as TextInputLayout
                // The selection end is read before the swap so that the cursor can be put back
                // afterwards. A null textView ends the click here.
                val s = target.editText?.selectionEnd ?: return
                if (target.editText?.transformationMethod is PasswordTransformationMethod) {
                    target.editText?.transformationMethod = null
                } else {
                    target.editText?.transformationMethod =
                        PasswordTransformationMethod
                            .getInstance()
                }
                // A negative value means there is no selection, so nothing is restored.
                if (s >= 0) {
                    target.editText?.setSelection(s)
                }
                target.refreshEndIconDrawableState()
            }

            15 -> {
                (target as PdfActivity).run {
                    finish()
                }
            }

            16 -> {
                (target as PdfViewerFragment).run {
                    isTextSearchActive = false
                }
            }
            17 -> {
                (target as RejectedCustomerDialogFragment).run {
                    // The callback runs before the dismiss. A null dialogConfig only dismisses.
                    dialogConfig?.invoke()
                    dismiss()
                }
            }
            18 -> {
                (target as MessageDialogFragment).run {
                    onRetry?.invoke()
                    dismiss()
                }
            }
            else -> {
                val owner = target as ToolBoxView
                // The annotate flow is ToolBoxView's own (its listener, document, intent and toast are private,
                // with no public API); its edit button runs it.
                // // A listener that is set takes priority over the built-in annotate flow.
                // val clickListener = owner.S
                // if (clickListener != null) {
                //     clickListener.onClick(owner)
                // } else {
                //     val documentSource = owner.R
                //     if (documentSource != null) {
                //         val context = owner.context
                //         val pdfUri = (documentSource as UriDocumentSource).uri
                //         val intent = Intent("android.intent.action.ANNOTATE")
                //         intent.addCategory("android.intent.category.DEFAULT")
                //         // This is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app
                //         // read the PDF URI.
                //         intent.addFlags(1)
                //         intent.setDataAndType(pdfUri, "application/pdf")
                //         // The intent is resolved first, so a device with no annotate handler goes
                //         // to owner.b() instead of failing.
                //         val hasAppToAnnotate = intent.resolveActivity(context.packageManager) != null
                //         if (hasAppToAnnotate) {
                //             // The source is read again and null-checked before use.
                //             val currentSource = owner.R
                //             if (currentSource != null) {
                //                 val createAnnotateIntent =
                //                     try {
                //                         owner.a((currentSource as UriDocumentSource).uri)
                //                     } catch (e: Exception) {
                //                         // Only these two exceptions fall back to owner.b(). Any
                //                         // other exception is rethrown.
                //                         if (e is NullPointerException || e is ActivityNotFoundException) {
                //                             owner.b()
                //                             return
                //                         } else {
                //                             throw e
                //                         }
                //                     }
                //                 try {
                //                     owner.context.startActivity(createAnnotateIntent)
                //                 } catch (e: Exception) {
                //                     // Launch failures are ignored
                //                 }
                //             }
                //         } else {
                //             owner.b()
                //         }
                //     }
                // }
            }
        }
    }
}

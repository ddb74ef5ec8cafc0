/*
 * Handles the two buttons of the Aadhaar OTP screen for the fragment it holds: key 0 resends the
 * OTP and any other key submits the typed code. To submit, it joins the six input fields and
 * checks their length against otpLength. It then checks that the network is available, shows a
 * progress dialog and sends the code through the fragment's view model, but only when xccAuth is
 * present.
 */
package com.alvatia.public_classes

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.Toast
import com.valvalor.R
import com.valvalor.models.ConfirmAadharOTPRequest

class OtpClickListener2(
    val res: OtpVerificationFragment,
    val key: Int
) : View.OnClickListener {

        override fun onClick(view: View) {
            when (key) {

                // The resend timer starts before the null check, so it runs even when xccAuth is
                // null and no request is sent.
                0 -> {
                    //resend otp
                    res.startResendTimer()
                    val xcc = res.xccAuth
                    xcc?.let {
                        // The resend request carries the marker RE_TRIGGER in its key instead of a
                        // typed code.
                        res.viewModel.initiateAadhar(
                            xcc,
                            ConfirmAadharOTPRequest(
                                key = "RE_TRIGGER"
                            )
                        )
                    }
                }

                else -> {
                    // Each field's text is turned into a string and joined with no separator. For
                    // example, 1, 2, 3, 4, 5 and an empty sixth field give 12345, length 5, which
                    // fails a check against an otpLength of 6.
                    val otp = listOf(
                        res.binding!!.ev1.text,
                        res.binding!!.ev2.text,
                        res.binding!!.ev3.text,
                        res.binding!!.ev4.text,
                        res.binding!!.ev5.text,
                        res.binding!!.ev6.text
                    ).joinToString("")
                    {
                            it.toString()
                        }

                    if (otp.length != res.otpLength) {
                        Toast.makeText(
                            res.requireContext(),
                            res.resources.getString(R.string.otp_desc),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val connectivityManager =
                            res.requireContext()
                                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetwork = connectivityManager.activeNetwork
                        val networkCapabilities =
                            activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
                        // This is true only when an active network reports both INTERNET and
                        // VALIDATED; no active network, or no capabilities for it, gives false.
                        val hasInternet =
                            networkCapabilities?.hasCapability(
                                NetworkCapabilities.NET_CAPABILITY_INTERNET
                            ) == true
                                    &&
                                    networkCapabilities.hasCapability(
                                        NetworkCapabilities.NET_CAPABILITY_VALIDATED
                                    )

                        if (hasInternet) {
                            // The progress dialog is shown on the parent fragment manager before
                            // the request is made.
                            ProgressDialogUtils.show(res.parentFragmentManager)
                            val xcc = res.xccAuth
                            xcc?.let {
                                res.viewModel.initiateAadhar(
                                    xcc,
                                    ConfirmAadharOTPRequest(otp)
                                )
                            }
                        } else {
                            Toast.makeText(
                                res.requireContext(),
                                "No Internet Connection",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }
    }

/*
 * Handles three kinds of taps on the OTP screen: kind 0 resends the code, kind 1 submits the four
 * entered digits, and any other kind finishes the activity. Both network paths need an active
 * network whose capabilities report both internet access and validation before they call the
 * activity's view model; otherwise a message is shown. The resend observer is created once per
 * listener and reused across clicks.
 */
package com.alvatia.public_classes

import android.content.Context
import android.os.Build
import android.view.View
import com.valvalor.models.DeviceDetails
import com.valvalor.models.MobileNumberRequest
import com.valvalor.models.SubmitOTPRequest
import com.valvalor.ui.OTPActivity
import com.google.gson.Gson

class OtpClickListener(val activity: OTPActivity, val kind: Int) : View.OnClickListener {
    /**
     * Built only on the first resend click; kind 1 and the other kinds never create it.
     */
    private val resendObserver by lazy { ObserverAdapter(24, OtpResultHandler(activity, 4)) }

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The timer starts before the connectivity check, so it runs even when the resend
                // is refused for lack of network.
                activity.startResendTimer()

                // Resend OTP
                val code = "+91"
                val mobileNumberRequest = activity.mobileNumberRequest
                val model = MobileNumberRequest(mobileNumberRequest, code)

                val conMngr =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
                // Null when there is no active network or no capabilities for it; comparing with
                // true below treats that as offline.
                val isConnected = conMngr.activeNetwork?.let { network ->
                    conMngr.getNetworkCapabilities(network)?.let { networkCapabilities ->
                        networkCapabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    }
                }
                if (isConnected == true) {
                    activity.getViewModel().resendOTP((model))
                    // The same observer instance is reused, so repeated clicks register it only once.
                    activity.getViewModel().resendOtpResponse.observe(activity, resendObserver)
                } else activity.showMessage("No Internet Connection!")
            }
            1 -> {
                // Joins the four boxes in order, e.g. 1, 2, 3 and an empty fourth give 123, whose
                // length 3 fails the codeLength check when codeLength is 4.
                val resultBuilder = StringBuilder()
                resultBuilder.append(activity.binding.otp1.text)
                resultBuilder.append(activity.binding.otp2.text)
                resultBuilder.append(activity.binding.otp3.text)
                resultBuilder.append(activity.binding.otp4.text)
                val otp = resultBuilder.toString()
                if (otp.length == activity.codeLength) {
                    // Turned off before the network check so a second tap cannot submit twice. The
                    // else branches turn it back on for no network or incomplete input.
                    activity.binding.submitButton.isEnabled = false
                    val cond = Context.CONNECTIVITY_SERVICE
                    val conMngr =
                        activity.getSystemService(cond) as android.net.ConnectivityManager
                    val isConnected = conMngr.activeNetwork?.let { network ->
                        conMngr.getNetworkCapabilities(network)?.let { networkCapabilities ->
                            networkCapabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        }
                    }
                    if (isConnected == true) {
                        val gson = Gson()
                        // versionName is forced non-null, so a missing version name throws here
                        // instead of sending the request.
                        val deviceDetails = DeviceDetails(
                            Build.MANUFACTURER,
                            Build.BRAND,
                            Build.MODEL,
                            Build.VERSION.SDK_INT.toString(),
                            Build.VERSION.RELEASE,
                            activity.packageManager.getPackageInfo(activity.packageName, 0)
                                .versionName!!
                        )
                        val model = SubmitOTPRequest(
                            activity.mobileNumberRequest,
                            "+91",
                            otp,
                            null,
                            activity.googleAdvertListingId,
                            activity.partner,
                            activity.mediaSource,
                            gson.toJson(deviceDetails)
                        )
                        // The submit button stays disabled after this call; nothing in this
                        // listener turns it back on along this path.
                        activity.getViewModel().sendOTP(model)
                    }
                    else {
                        activity.binding.submitButton.isEnabled = true
                        activity.showMessage(activity.resources.getString(com.valvalor.R.string.no_internet_connection))
                    }
                } else {
                    activity.binding.submitButton.isEnabled = true
                    activity.showMessage("Please enter complete OTP")
                }
            }
            else -> {
                // Reached for every kind other than 0 and 1.
                activity.finish()
            }
        }
    }
}

/*
 * Turns taps in AadhaarVerificationFragment into a call to its view model's initiateAadharView,
 * with the action chosen by the index given at construction. Index 0 requires the consent
 * checkbox, then disables the continue button and sends the fragment's Aadhaar number with status
 * CONFIRMED. Any other index disables the verify text, shows the loading dialog and sends status
 * DENIED. Both paths read the fragment's binding, auth token and Aadhaar number at click time, and
 * show a toast instead of sending when the token is null.
 */
package com.alvatia.public_classes

import android.view.View
import android.widget.Toast

import com.valvalor.R
import com.valvalor.models.ConfirmAadhaarwithOTPRequest

internal class AadhaarClickListener(internal val fragment: AadhaarVerificationFragment, internal val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                val fragment = fragment
                val isConsent = fragment.binding!!.consentCheckBox.isChecked
                // An unchecked box only shows a toast, so nothing is disabled or sent.
                if (!isConsent) {
                    Toast.makeText(
                        fragment.requireActivity(),
                        fragment.resources.getString(R.string.check_box_confirmation),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    fragment.binding!!.continueButton.isEnabled = false
                    val auth = fragment.authToken
                    if (auth != null) {
                        val request = ConfirmAadhaarwithOTPRequest()
                        request.aadhaar = fragment.aadhaarNumber
                        request.status = "CONFIRMED"
                        fragment.viewModel.initiateAadharView(
                            auth,
                            request
                        )
                    } else {
                        Toast.makeText(fragment.requireContext(), "Missing Auth Token", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                // Reached for every index other than 0, negatives included.
                val fragment = fragment
                fragment.binding!!.verifyAadhaarText.isEnabled = false
                // Only this path shows the loading dialog before the request.
                fragment.loadingDialog.showDialog()
                val authToken = fragment.authToken
                if (authToken != null) {
                    val request = ConfirmAadhaarwithOTPRequest()
                    request.aadhaar = fragment.aadhaarNumber
                    request.status = "DENIED"
                    fragment.viewModel.initiateAadharView(
                        authToken,
                        request
                    )
                } else {
                    Toast.makeText(fragment.requireContext(), "Missing Auth Token", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }
}

/*
 * Handles two buttons of a personal info screen through one listener, reaching every view,
 * resource and the view model through holder. Submission checks e-mail verification, then both
 * check boxes, then the fields in order, and shows only the first problem it finds. It then
 * disables the button and requests intelligence. E-mail verification disables its own button,
 * shows a loader and asks the view model to validate the address.
 */
package com.alvatia.public_classes

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.valvalor.R
import com.valvalor.models.FullRequest

// kind 0 submits the personal info form, any other kind starts e-mail verification
class PersonalInfoClickListener(
    @JvmField val holder: EventHolder,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                if (holder.emailVerified) {
                    // Both unchecked boxes lead to the same message, so the message does not say
                    // which box is unchecked.
                    val mobileNoVal = holder.binding!!.consentCheckBox.isChecked
                    val termsVal = holder.binding!!.termsCheckBox.isChecked
                    if (!mobileNoVal) {
                        holder.showMessage(holder.resources.getString(R.string.check_box_confirmation))
                    } else if (!termsVal) {
                        holder.showMessage(holder.resources.getString(R.string.check_box_confirmation))
                    } else {
                        // Trimmed, so a number made only of spaces counts as empty and never
                        // reaches the phone check.
                        val referralNo = holder.binding!!.referenceNumberInput.text.toString().trim()
                        // Fields are checked from top to bottom and only the first empty one gets
                        // an error; errors set earlier are not cleared here.
                        if (holder.binding!!.emailInput.text.toString().trim().isEmpty()) {
                            holder.binding!!.emailInput.error = holder.resources.getString(R.string.enter_email)
                        } else if (holder.binding!!.referenceNameInput.text.toString().trim().isEmpty()) {
                            holder.binding!!.referenceNameInput.error = holder.resources.getString(R.string.ref_name_required)
                        } else if (referralNo.isEmpty()) {
                            holder.binding!!.referenceNumberInput.error = holder.resources.getString(R.string.ref_number_required)
                        } else if (!PhoneValidator.isValidPhone(referralNo)) {
                            // -1: short display duration
                            Snackbar.make(holder.binding!!.root, holder.resources.getString(R.string.enter_valid_mobile), -1).show()
                        } else {
                            // Disabled before the call so a second tap cannot submit again while
                            // the request runs.
                            holder.binding!!.submitButton.isEnabled = false
                            try {
                                Sign3Intelligence.getInstance(holder.requireContext()).getIntelligence(IntelligenceListenerWrapper(holder))
                            } catch (e: java.lang.Exception) {
                                // If the intelligence call throws, the info is still saved,
                                // keeping the request's first two fields and setting the third to
                                // null.
                                val current: FullRequest = holder.currentRequest()
                                val request = current.copy(current.component1(), current.component2(), null)
                                holder.viewModel().updatePersonalInfo(holder.userId, request)
                            }
                        }
                    }
                } else {
                    holder.showMessage(holder.resources.getString(R.string.email_verify))
                }
            }
            else -> {
                val email = holder.binding!!.emailInput.text.toString()
                // Blank includes input made only of whitespace, but the address is sent untrimmed.
                if (email.isBlank()) {
                    holder.showMessage(holder.resources.getString(R.string.enter_email))
                } else {
                    holder.binding!!.verifyEmailButton.isEnabled = false
                    holder.loadingDialog.showDialog()
                    holder.viewModel().emailValidation(holder.userId, email)
                }
            }
        }
    }
}

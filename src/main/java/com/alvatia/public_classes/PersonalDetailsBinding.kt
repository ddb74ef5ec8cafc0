package com.alvatia.public_classes

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner

/**
 * View binding of fragment_personal_details as EventHolder fills it: the four choice spinners,
 * the e-mail with its verify button, the reference and its two relation spinners, the two consent
 * boxes and the submit button.
 */
class PersonalDetailsBinding(val root: View) {
    val maritalStatusSpinner: Spinner = root.findViewById(com.valvalor.R.id.spMaritalStatus)
    val employmentTypeSpinner: Spinner = root.findViewById(com.valvalor.R.id.spEmploymentType)
    val incomeRangeSpinner: Spinner = root.findViewById(com.valvalor.R.id.spIncomeRange)
    val loanPurposeSpinner: Spinner = root.findViewById(com.valvalor.R.id.spLoanPurpose)
    val relationSpinner: Spinner = root.findViewById(com.valvalor.R.id.spRelation)
    val referenceRelationSpinner: Spinner = root.findViewById(com.valvalor.R.id.spReferenceRelation)
    val emailInput: EditText = root.findViewById(com.valvalor.R.id.etEmail)
    val verifyEmailButton: Button = root.findViewById(com.valvalor.R.id.btnVerifyEmail)
    val referenceNameInput: EditText = root.findViewById(com.valvalor.R.id.etReferenceName)
    val referenceNumberInput: EditText = root.findViewById(com.valvalor.R.id.etReferenceNumber)
    val consentCheckBox: CheckBox = root.findViewById(com.valvalor.R.id.cbConsent)
    val termsCheckBox: CheckBox = root.findViewById(com.valvalor.R.id.cbTerms)
    val submitButton: Button = root.findViewById(com.valvalor.R.id.btnContinue)
}

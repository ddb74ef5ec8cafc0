package com.valvalor.models

import com.google.gson.annotations.SerializedName

/**
 * The offer the customer accepts, sent for the KFS, the sanction letter and the acceptance.
 */
data class LoanSummaryRequest(
    @SerializedName("loanOfferAccepted") val loanOfferAccepted: LoanOfferAccepted? = null,
    @SerializedName("loanDetails") val loanDetails: LoanDetails? = null
)

data class LoanOfferAccepted(
    @SerializedName("selectedLoanOffer") val selectedLoanOffer: SelectedLoanOffer? = null
)

data class LoanDetails(
    @SerializedName("amountDisbursable") val amountDisbursable: Double? = null,
    @SerializedName("disbursementAmount") val disbursementAmount: Double? = null,
    @SerializedName("endDateOfTerm") val endDateOfTerm: List<String?>? = null,
    @SerializedName("interest") val interest: Double? = null,
    @SerializedName("kfa") val kfa: Double? = null,
    @SerializedName("loanTenure") val loanTenure: Int? = null,
    @SerializedName("rateOfInterest") val rateOfInterest: Double? = null
)

package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of /loan/history/{loanId}: one past loan with the links to its documents.
 */
data class LoanDetailsResposne(
    @Expose @SerializedName("responseCode") var responseCode: Int? = null,
    @Expose @SerializedName("responseMessage") var responseMessage: String? = null,
    @Expose @SerializedName("response") var response: LoanDetailsContent? = null
)

data class LoanDetailsContent(
    @Expose @SerializedName("loanAccountNumber") var loanAccountNumber: String? = null,
    @Expose @SerializedName("loanStatus") var loanStatus: String? = null,
    @Expose @SerializedName("lendingPartner") var lendingPartner: String? = null,
    @Expose @SerializedName("principalLoanAmount") var principalLoanAmount: Double? = null,
    @Expose @SerializedName("disbursedLoanAmount") var disbursedLoanAmount: Double? = null,
    @Expose @SerializedName("disbursalDate") var disbursalDate: String? = null,
    @Expose @SerializedName("closedDate") var closedDate: String? = null,
    @Expose @SerializedName("tenureInDays") var tenureInDays: Int? = null,
    @Expose @SerializedName("kfsUrl") var kfsUrl: String? = null,
    @Expose @SerializedName("loanAgreementUrl") var loanAgreementUrl: String? = null,
    @Expose @SerializedName("loanSanctionLetterUrl") var loanSanctionLetterUrl: String? = null
)

package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of loan/history: one page of the customer's loans, newest first.
 */
data class LoanHistoryResponse(
    @Expose @SerializedName("responseCode") var responseCode: Int? = null,
    @Expose @SerializedName("responseMessage") var responseMessage: String? = null,
    @Expose @SerializedName("response") var response: LoanHistoryPage? = null
)

data class LoanHistoryPage(
    @Expose @SerializedName("content") var content: List<LoanContent>? = null,
    @Expose @SerializedName("isLast") var isLast: Boolean? = null
)

/** One loan of the history list (a row of the statement screen). */
data class LoanContent(
    @Expose @SerializedName("principalLoanAmount") var principalLoanAmount: Double? = null,
    @Expose @SerializedName("disbursalDate") var disbursalDate: String? = null,
    @Expose @SerializedName("loanAccountNumber") var loanAccountNumber: String? = null,
    @Expose @SerializedName("loanStatus") var loanStatus: String? = null
)

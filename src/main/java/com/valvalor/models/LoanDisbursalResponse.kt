package com.valvalor.models

/**
 * Answer of its ApiService call; members come in with the screens that read them.
 */
class LoanDisbursalResponse(
    val responseCode: Int? = null,
    val responseMessage: String? = null,
    val response: LoanDisbursalDetails? = null
)

/** The disbursed loan as ActivityAccountDisbursal shows it. */
class LoanDisbursalDetails(
    val disbursedAmount: String? = null,
    val disbursalDate: String? = null,
    val bankName: String? = null,
    val maskedAccountNumber: String? = null
)

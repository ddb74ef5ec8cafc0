/*
 * Groups the processing fee and the disbursement fee, each held as a Fee.
 */
package com.valvalor.models

data class FeeDetails(
    val processingFee: Fee,
    val disbursementFee: Fee,
)

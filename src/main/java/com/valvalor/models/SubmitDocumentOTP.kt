/*
 * Pairs an OTP string with a UserSigningDetails value, and neither field is nullable.
 */
package com.valvalor.models

data class SubmitDocumentOTP(
    val otp: String,
    val userSigningDetails: UserSigningDetails
)

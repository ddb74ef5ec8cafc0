/*
 * Holds one bank account's number, IFSC code, type and bank name, all non-null.
 */
package com.valvalor.models

data class AccountDetails(
    val accountNumber: String,
    val ifscCode: String,
    val bankAccountType: String,
    val bankName: String
)

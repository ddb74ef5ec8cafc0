/*
 * Wraps one AccountDetails together with a required selectionType string.
 */
package com.valvalor.models

data class AccountRequest(
    val selectionType: String,
    val accountDetails: AccountDetails
)

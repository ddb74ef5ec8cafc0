package com.valvalor.models

/**
 * The application part of the personal details form (user-kyc/personal-details).
 */
data class ApplicationData(val loanPurpose: String? = null)

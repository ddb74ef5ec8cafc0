package com.valvalor.models

/**
 * The customer part of the personal details form (user-kyc/personal-details).
 */
data class CustomerData(
    val email: String? = null,
    val maritalStatus: String? = null,
    val employmentType: String? = null,
    val monthlyIncome: String? = null,
    val relation: String? = null,
    val referenceName: String? = null,
    val referenceNumber: String? = null,
    val referenceRelation: String? = null
)

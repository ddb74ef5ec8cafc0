package com.valvalor.models

/**
 * Answer of customer/verify-email: whether the address was accepted.
 */
class EmailValidationResponse(val isVerified: Boolean? = null)

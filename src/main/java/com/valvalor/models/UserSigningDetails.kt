/*
 * Immutable holder of one non-null IP address stored as text.
 */
package com.valvalor.models

data class UserSigningDetails(
	val ipAddress: String
)

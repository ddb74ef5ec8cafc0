/*
 * Holds one reference contact as three non-null strings, without format checks.
 */
package com.valvalor.models

data class  References (
    val name: String,
    val relation: String,
    val mobileNumber: String
)

/*
 * Bundles customer and application data with an optional, untyped session id defaulting to null.
 */
package com.valvalor.models

data class FullRequest(
    val customer: CustomerData,
    val application: ApplicationData,
    val sign3SessionID: Any? = null
)

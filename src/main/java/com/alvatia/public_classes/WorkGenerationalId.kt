/*
 * Pairs a work spec id with a generation number as a value with data-class equality.
 */
package com.alvatia.public_classes

data class WorkGenerationalId(
    val workSpecId: String,
    val generation: Int
)

/*
 * Pairs a string-to-string rule map with one overall score held as a double.
 */
package com.alvatia.public_classes.common

import androidx.annotation.Keep

@Keep
data class AppliedRules(
    val rules: Map<String, String>,
    val totalScore: Double
)

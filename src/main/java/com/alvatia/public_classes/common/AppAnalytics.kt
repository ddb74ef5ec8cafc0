/*
 * Carries an optional string-to-float affinity map, which is null unless a caller supplies one.
 */
package com.alvatia.public_classes.common

import androidx.annotation.Keep

@Keep
data class AppAnalytics(
    val affinity: Map<String, Float>?=null,
)

/*
 * Holds an optional list of SIM details beside a separately stored count of SIMs used.
 */
package com.alvatia.public_classes.common

import androidx.annotation.Keep

@Keep
data class AllSimInfo (
    val simIds: List<SimDetails>?,
    val totalSimUsed: Int
)

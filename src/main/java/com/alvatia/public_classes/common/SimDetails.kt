package com.alvatia.public_classes.common

import androidx.annotation.Keep

/**
 * detail of the SIM
 * @param carrierName the carrier name of the SIM
 * @param id the ID of the SIM
 * @param simSlotIndex SIM slot index
 * @param eSim is the SIM eSIM
 */
@Keep
data class SimDetails(
    val carrierName: String?,
    val id: Int?,
    val simSlotIndex: Int?,
    val eSim: Boolean?
)

package com.alvatia.public_classes.common

import androidx.annotation.Keep

/**
 * IP details of the user
 * @param asn the asn of the IP
 */
@Keep
data class IPDetails(
    val asn: String?,
    val city: String?,
    val country: String?,
    val isp: String?,
    val region: String?,
    val fraudScore: Float?,
    val latitude: Float?,
    val longitude: Float?
)

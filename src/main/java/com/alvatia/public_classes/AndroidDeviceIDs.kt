/*
 * Holds a set of device, SIM, network and advertising identifiers as one Gson record, where every
 * value is nullable and each is written under the single-letter JSON key in its annotation.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes fields by reflection, so the private properties are still serialized even
 * though only gsfId, widevineDrmId and adsId can be read from Kotlin. Parameters with a null
 * default may be left out when building the record.
 */
data class AndroidDeviceIDs(
    @SerializedName("a")
    private val androidId: String?,

    @SerializedName("b")
    val gsfId : String?,

    @SerializedName("c")
    val widevineDrmId : String?,

    @SerializedName("d")
    private val clearKeyDrmId : String? = null,

    @SerializedName("e")
    private val serialNumber : String?,

    @SerializedName("f")
    private val imeiNumber : String?,

    @SerializedName("g")
    private val meidNumber : String? = null,

    @SerializedName("h")
    private val esnNumber : String? = null,

    @SerializedName("i")
    private val macAddress : String?,

    @SerializedName("j")
    private val iccid : String? = null,

    @SerializedName("k")
    private val ismiNumber : String?,

    @SerializedName("l")
    private val msisdn : String? = null,

    @SerializedName("m")
    private val sdkKey : String? = null,

    @SerializedName("n")
    val adsId : String?,

    @SerializedName("o")
    private val macAddresses : Map<String, String>?,
)

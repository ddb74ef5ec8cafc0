/*
 * Holds a SIM's identity and carrier fields for Gson, serialized under the single-letter JSON keys
 * a to g. Every field is private and nullable, and toString, equals and hashCode all cover the
 * same seven fields.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The wire format comes from the SerializedName values, not the property names. Renaming a
 * property leaves the JSON unchanged, but changing a key breaks compatibility with existing data.
 */
class SimInfo(
    @SerializedName("a")
    private val id : Int?,

    @SerializedName("b")
    private val simSlotIndex : Int?,

    @SerializedName("c")
    private val carrierId : Int?,

    @SerializedName("d")
    private val carrierName : String ? ,

    @SerializedName("e")
    private val mcc : String?,

    @SerializedName("f")
    private val mnc : String ? ,

    @SerializedName("g")
    private val isEmbedded: Boolean ? ,
) {
    override fun toString(): String {
        return "SimInfo(id=$id, simSlotIndex=$simSlotIndex, carrierId=$carrierId, carrierName=$carrierName, mcc=$mcc, mnc=$mnc, isEmbedded=$isEmbedded)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimInfo) return false

        if (id != other.id) return false
        if (simSlotIndex != other.simSlotIndex) return false
        if (carrierId != other.carrierId) return false
        if (carrierName != other.carrierName) return false
        if (mcc != other.mcc) return false
        if (mnc != other.mnc) return false
        if (isEmbedded != other.isEmbedded) return false

        return true
    }

    /**
     * A null field hashes as 0, and each field is folded in with the 31 multiplier in the same
     * order that equals compares them.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (simSlotIndex?.hashCode() ?: 0)
        result = 31 * result + (carrierId?.hashCode() ?: 0)
        result = 31 * result + (carrierName?.hashCode() ?: 0)
        result = 31 * result + (mcc?.hashCode() ?: 0)
        result = 31 * result + (mnc?.hashCode() ?: 0)
        result = 31 * result + (isEmbedded?.hashCode() ?: 0)
        return result
    }

}

/*
 * Parcelable holder for an IntentSender, an optional Intent and two flag ints. writeToParcel
 * writes them in a fixed order, and CREATOR must read them back in that same order. A null intent
 * is written as well.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

class IntentSenderRequest(
    val intentSender: IntentSender,
    val intent: Intent?,
    val flagsMask: Int,
    val flagsValues: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(intent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator3(17)
    }
}

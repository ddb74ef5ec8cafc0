/*
 * Wraps an activity result code and an optional Intent as a Parcelable. writeToParcel writes the
 * code, then a 0/1 flag for whether the Intent is present, then the Intent only when it is
 * non-null. toString prints the OK and CANCELED codes by name and any other code as a number.
 */
package com.alvatia.public_classes

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("BanParcelableUsage")
internal class ActivityResultParcel(
    private val data: Intent?,
    private val resultCode: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun toString(): String = buildString {
        append("ActivityResult{")
        append("resultCode=")
        append(
            when (resultCode) {
                Activity.RESULT_OK -> "RESULT_OK"
                Activity.RESULT_CANCELED -> "RESULT_CANCELED"
                else -> resultCode.toString()
            }
        )
        append(", data=")
        append(data)
        append('}')
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        // A reader must check this flag before reading Intent data, because nothing follows it
        // when data is null.
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResultParcel> = ParcelCreator(0)
    }
}

/*
 * Carries a list of parcelable annotations plus start and end ints, and writes them to a Parcel in
 * that order.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable

class Annotations(
    val annotations: List<Parcelable>,
    val start: Int,
    val end: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Any reader must take the fields in this same order: list, start, end.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(annotations)
        dest.writeInt(start)
        dest.writeInt(end)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Annotations> = ParcelCreators(25)
    }
}

/*
 * Recreates DraftEditRemove values from a Parcel, and createFromParcel delegates to the static
 * fromParcel so both entry points decode the same way.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable

class DraftEditRemoveCreator : Parcelable.Creator<DraftEditRemove> {

    override fun createFromParcel(parcel: Parcel): DraftEditRemove {
        return fromParcel(parcel)
    }

    override fun newArray(size: Int): Array<DraftEditRemove?> {
        return arrayOfNulls(size)
    }

    companion object {
        @JvmStatic
        fun fromParcel(parcel: Parcel): DraftEditRemove {
            // Reads the string first and then the nested message, so the writer must use that
            // order; a null string becomes empty.
            return DraftEditRemove(
                parcel.readString() ?: "",
                ParcelableMessage.CREATOR.createFromParcel(parcel)!!
            )
        }
    }
}

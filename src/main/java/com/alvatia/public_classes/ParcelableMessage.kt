/*
 * Writes a family of parcelable messages in one layout: a subtype tag int, then the id and that
 * subtype's fields. Reading goes through the shared creator built with code 16, which must read
 * the same layout back.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable

abstract class ParcelableMessage(val id: Int) : Parcelable {
    /**
     * Abstract so that each subclass has to define its own hash.
     */
    abstract override fun hashCode(): Int

    // a leading int marks the concrete subtype, -1 for any other
    final override fun writeToParcel(dest: Parcel, flags: Int) {
        if (this is PdfRegionObject) {
            dest.writeInt(1)
            dest.writeInt(this.id)
            this.pageInfo.writeToParcel(dest, flags)
            // The full list size is written before the loop, and only entries that are InputBundle
            // write anything after it.
            dest.writeInt(this.pdfObjects.size)
            for (obj in this.pdfObjects) {
                if (obj is InputBundle) {
                    obj.writeToParcel(dest, flags)
                }
            }
        } else if (this is AltResultParcelA) {
            dest.writeInt(2)
            dest.writeInt(this.id)
            // Items go through writeTypedList, so each must itself be Parcelable.
            dest.writeTypedList(this.items)
            dest.writeInt(this.status)
        } else {
            // Other subtypes write just the tag, with no id, so a reader gets nothing more to
            // restore for them.
            dest.writeInt(-1)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableMessage> = TypedParcelCreator(16)
    }
}

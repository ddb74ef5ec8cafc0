/*
 * Parcelable PDF item that pairs a rectangle with a list of child PDF objects. Its value-based
 * equals and hashCode let two instances with equal contents compare equal.
 */
package com.alvatia.public_classes

import android.graphics.RectF
import android.os.Parcelable

class PdfRegionObject(
    type: Int,
    val bounds: RectF,
             // left, top, right, bottom
    val pdfObjects: ArrayList<*>
) : PdfItem(type) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PdfRegionObject> = ParcelCreator(23)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PdfRegionObject) return false
        return type == other.type && bounds == other.bounds && pdfObjects == other.pdfObjects
    }

    // type is compared in equals but not mixed into the hash
    override fun hashCode(): Int {
        // Equal objects still hash alike, because the hash uses only fields that equals also
        // compares.
        return bounds.hashCode() * 31 + pdfObjects.hashCode()
    }
}

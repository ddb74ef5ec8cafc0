/*
 * Holds a bitmap together with its float bounds as a ResultUnionParcel. CREATOR is the field the
 * Android Parcelable mechanism looks up to read instances back.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

class BitmapRegion(val bitmap: Bitmap, val bounds: RectF) : ResultUnionParcel {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The supertype's data is written first, then left, top, right, bottom, then the bitmap,
        // so a reader must consume the values in this order.
        val rectF = this.bounds
        dest.writeFloat(rectF.left)
        dest.writeFloat(rectF.top)
        dest.writeFloat(rectF.right)
        dest.writeFloat(rectF.bottom)
        dest.writeParcelable(this.bitmap, flags)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<BitmapRegion> = ParcelCreator2(16) as Parcelable.Creator<BitmapRegion>
    }
}

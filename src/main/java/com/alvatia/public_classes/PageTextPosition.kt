/*
 * Holds a page index and a start and end index as a Parcelable value, with equality and hashing
 * over all three fields.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable

import java.util.Objects

class PageTextPosition(
    val pageIndex: Int,
    val startIndex: Int,
    val endIndex: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PageTextPosition) {
            return false
        }
        if (this === other) {
            return true
        }
        return pageIndex == other.pageIndex && startIndex == other.startIndex && endIndex == other.endIndex
    }

    override fun hashCode(): Int {
        return Objects.hash(pageIndex, startIndex, endIndex)
    }

    /**
     * The three ints are written in declaration order, so whatever CREATOR uses to read them back
     * must read them in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pageIndex)
        dest.writeInt(startIndex)
        dest.writeInt(endIndex)
    }
    
    companion object {
        @JvmField
        val CREATOR = TypedParcelCreator(19)
    }
}

/*
 * Holds a document selection with its start and end boundaries, compares and hashes on those three
 * values, and flattens them into an Android Parcel. Serialization writes the pages first, each as
 * a key, an entry count and type-tagged entries, then appends both boundaries. Whatever reads the
 * parcel back must consume the values in exactly this order.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

public class SelectionRange(
    public val documentSelection: DocumentSelection,
    public val startBoundary: BoundaryPosition,
    public val endBoundary: BoundaryPosition,
) : Parcelable {

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<SelectionRange> = TypedParcelCreator(20)
    }

    /**
     * Returning 0 declares that no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            // A null, another type or any differing field makes the objects unequal; otherwise all
            // three fields match.
            other == null ||
                other !is SelectionRange ||
                other.documentSelection != documentSelection ||
                other.startBoundary != startBoundary ||
                other.endBoundary != endBoundary -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        // Combines the hashes as (a*31 + b)*31 + c; hashes 1, 2 and 3 give (31 + 2)*31 + 3 = 1026,
        // and overflow simply wraps.
        var result = documentSelection.hashCode()
        result *= 31
        result += startBoundary.hashCode()
        result *= 31
        result += endBoundary.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val pages = documentSelection.pages
        val n = pages.size()
        // The page count comes first so the reader knows how many key and list pairs follow.
        dest.writeInt(n)
        for (i in 0 until n) {
            val key = pages.keyAt(i)
            val value = pages.valueAt(i)
            dest.writeInt(key)
            dest.writeInt(value.size)
            // Each entry is written as a type tag followed by that type's fields
            for (pageSelection in value) {
                when (pageSelection) {
                    is TextSelection -> {
                        // Tag 3 marks text; tags 2, 1 and 4 below mark hyperlinks, go-to links and
                        // bitmaps.
                        dest.writeInt(3)
                        TextUtils.writeToParcel(pageSelection.text, dest, flags)
                        dest.writeInt(pageSelection.rects.size)
                        for (rect in pageSelection.rects) {
                            rect.writePointFeature(dest)
                        }
                    }
                    is HyperLinkSelection -> {
                        dest.writeInt(2)
                        dest.writeParcelable(pageSelection.link, flags)
                        TextUtils.writeToParcel(pageSelection.text, dest, flags)
                        dest.writeInt(pageSelection.bounds.size)
                        for (rect in pageSelection.bounds) {
                            rect.writePointFeature(dest)
                        }
                    }
                    is GoToLinkSelection -> {
                        dest.writeInt(1)
                        // The destination is written inline as one int kind and three floats,
                        // ahead of the text.
                        pageSelection.destination.run {
                            dest.writeInt(kind)
                            dest.writeFloat(x)
                            dest.writeFloat(y)
                            dest.writeFloat(z)
                        }
                        TextUtils.writeToParcel(pageSelection.text, dest, flags)
                        dest.writeInt(pageSelection.bounds.size)
                        for (rect in pageSelection.bounds) {
                            rect.writePointFeature(dest)
                        }
                    }
                    is BitmapHolder -> {
                        dest.writeInt(4)
                        // Bitmap features carry an int and four floats each instead of using
                        // writePointFeature.
                        dest.writeInt(pageSelection.features.size)
                        for (rect in pageSelection.features) {
                            dest.writeInt(rect.kind)
                            dest.writeFloat(rect.x)
                            dest.writeFloat(rect.y)
                            dest.writeFloat(rect.z)
                            dest.writeFloat(rect.w)
                        }
                    }
                }
            }
        }
        // Boundaries follow after every page, start before end.
        startBoundary.writeToParcel(dest, flags)
        endBoundary.writeToParcel(dest, flags)
    }
}

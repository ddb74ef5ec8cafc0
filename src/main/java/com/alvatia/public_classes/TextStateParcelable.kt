/*
 * Carries a text, an int kind and an optional TextStyle across a Parcel; CREATOR rebuilds it by
 * reading the fields in the order writeToParcel wrote them.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable

internal class TextStateParcelable(
    val kind: Int,
    val selection: TextStyle?,
    val currentText: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads in this same string, int, parcelable order; changing one side
        // alone would misread every later field.
        dest.writeString(currentText)
        dest.writeInt(kind)
        dest.writeParcelable(selection, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TextStateParcelable> {
        override fun createFromParcel(parcel: Parcel): TextStateParcelable {
            val currentText = parcel.readString()!!
            val kind = parcel.readInt()
            val selection = parcel.readParcelable<TextStyle>(TextStyle::class.java.classLoader)
            return TextStateParcelable(kind, selection, currentText)
        }

        override fun newArray(size: Int): Array<TextStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}

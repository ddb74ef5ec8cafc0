/*
 * Saves and restores a document viewer's state: pan offsets, zoom scale, page, three flags, line
 * and font sizes, the document Uri and several nested parcelables. writeToParcel and the parcel
 * constructor must handle the same fields in the same order, or later fields read the wrong bytes.
 */
package com.alvatia.public_classes

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class DocumentViewState : BaseSavedState {
  var offsetX: Float = 0f
  var offsetY: Float = 0f
  var scale: Float = 0f
  var pageIndex: Int = 0
  var locked: Boolean = false
  var hidden: Boolean = false
  var readOnly: Boolean = false
  var lineWidth: Int = 0
  var fontSize: Int = 0
  var fontSizeMax: Int = 0
  var documentUri: Uri? = null
  var pageFilter: PageFilter? = null
  var signatureData: PageLayout? = null
  var formData: FormData? = null
  var colorData: TextStateParcelable? = null
  var stampData: SelectionRange? = null

  constructor(superState: Parcelable?) : super(superState)

  constructor(parcel: Parcel, classLoader: ClassLoader?) : super(parcel, classLoader) {
    // defaults, overwritten by the values read below
    scale = 1f
    lineWidth = 1
    fontSize = 20
    fontSizeMax = 20
    offsetX = parcel.readFloat()
    offsetY = parcel.readFloat()
    scale = parcel.readFloat()
    pageIndex = parcel.readInt()
    // Booleans travel as ints, so 1 reads back as true and any other value as false.
    locked = parcel.readInt() == 1
    hidden = parcel.readInt() == 1
    readOnly = parcel.readInt() == 1
    lineWidth = parcel.readInt()
    fontSize = parcel.readInt()
    fontSizeMax = parcel.readInt()
    // The nested objects are read in write order: Uri, page filter, signature, form, stamp, then
    // color. Any of them may be null.
    documentUri = ParcelHelper.readParcelable(parcel, classLoader, Uri::class.java) as Uri?
    pageFilter = ParcelHelper.readParcelable(parcel, classLoader, PageFilter::class.java) as PageFilter?
    signatureData = ParcelHelper.readParcelable(parcel, classLoader, PageLayout::class.java) as PageLayout?
    formData = ParcelHelper.readParcelable(parcel, classLoader, FormData::class.java) as FormData?
    stampData = ParcelHelper.readParcelable(parcel, classLoader, SelectionRange::class.java) as SelectionRange?
    colorData = ParcelHelper.readParcelable(parcel, classLoader, TextStateParcelable::class.java) as TextStateParcelable?
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The superclass state is written first, because super(parcel, classLoader) reads it before
    // these fields.
    super.writeToParcel(dest, flags)
    dest.writeFloat(offsetX)
    dest.writeFloat(offsetY)
    dest.writeFloat(scale)
    dest.writeInt(pageIndex)
    dest.writeInt(if (locked) 1 else 0)
    dest.writeInt(if (hidden) 1 else 0)
    dest.writeInt(if (readOnly) 1 else 0)
    dest.writeInt(lineWidth)
    dest.writeInt(fontSize)
    dest.writeInt(fontSizeMax)
    dest.writeParcelable(documentUri, flags)
    dest.writeParcelable(pageFilter, flags)
    dest.writeParcelable(signatureData, flags)
    dest.writeParcelable(formData, flags)
    dest.writeParcelable(stampData, flags)
    dest.writeParcelable(colorData, flags)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DocumentViewState> = SavedStateParcelCreator<DocumentViewState>(8)
  }
}

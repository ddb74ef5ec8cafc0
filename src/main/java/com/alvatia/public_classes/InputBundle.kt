/*
 * Parcelable bundle of a mode, a ratio and a list of items, with value equality over all three
 * fields.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class InputBundle(
  @JvmField
  val mode: Int,
  @JvmField
  val ratio: Float,
  @JvmField
  val inputs: ArrayList<ParcelableItem>,
) : ResultUnionParcel {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is InputBundle) return false

    return mode == other.mode && ratio == other.ratio && inputs == other.inputs
  }

  override fun hashCode(): Int {
    var result = mode
    // The hash mixes fields with multiplier 31 and stays consistent with equals.
    result = 31 * result + ratio.hashCode()
    result = 31 * result + inputs.hashCode()
    return result
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)

    with(dest) {
      writeInt(mode)
      writeFloat(ratio)
      // The item count is written before the items so a reader knows how many to read. The items
      // follow inline.
      writeInt(inputs.size)
      inputs.forEach { it.writeToParcel(dest, flags) }
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<InputBundle> = TypedParcelCreator<InputBundle>(14)
  }
}

/*
 * Holds one payment option that Gson reads from the JSON keys named in the annotations, and that
 * is written to an Android Parcel. writeToParcel and Creator handle the six fields in declaration
 * order, with a presence Int before amount and before isAllowed, so the two must always change
 * together.
 */
package com.valvalor.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PaymentOptions(
    @SerializedName("type") @Expose var type: String? = null,
    @SerializedName("amount") @Expose var amount: Double? = null,
    @SerializedName("isAllowed") @Expose var isAllowed: Boolean? = null,    // using Boolean? with null/false/true
    @SerializedName("title") @Expose var title: String? = null,
    @SerializedName("description") @Expose var description: String? = null,
    @SerializedName("paymentFrequency") @Expose var paymentFrequency: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // A Parcel has no null Double, so 0 marks null and 1 is followed by the value; for
        // example, amount 12.5 writes 1 and then 12.5.
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(amount!!)
        }
        // Three states fit in two Ints: null writes 0, false writes 1 then 0, and true writes 1
        // then 1.
        if (isAllowed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isAllowed!!) 1 else 0)
        }
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(paymentFrequency)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<PaymentOptions> {
        // Nullable values are preceded by a presence flag (0 = null)
        override fun createFromParcel(parcel: Parcel) = PaymentOptions(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<PaymentOptions>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, the name Parcelable lookup expects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentOptions> = Creator()
    }
}

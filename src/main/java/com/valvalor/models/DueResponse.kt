package com.valvalor.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One row of the loan's due list (loan/get-loan-details), parcelled inside LoanDetailsRepayment. */
data class DueResponse(
    @Expose @SerializedName("dueDate") var dueDate: String? = null,
    @Expose @SerializedName("amount") var amount: Double? = null,
    @Expose @SerializedName("status") var status: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dueDate)
        dest.writeValue(amount)
        dest.writeString(status)
    }

    companion object CREATOR : Parcelable.Creator<DueResponse> {
        override fun createFromParcel(parcel: Parcel): DueResponse =
            DueResponse(parcel.readString(), parcel.readValue(Double::class.java.classLoader) as Double?, parcel.readString())

        override fun newArray(size: Int): Array<DueResponse?> = arrayOfNulls(size)
    }
}

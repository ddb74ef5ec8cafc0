package com.valvalor.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of loan/get-loan-details: the loan's status and its repayment details; handed to the
 * schedule screen as the "loan_data" extra.
 */
data class LoanRepaymentModel(
    @Expose @SerializedName("responseCode") var responseCode: Int? = null,
    @Expose @SerializedName("responseMessage") var responseMessage: String? = null,
    @Expose @SerializedName("loanStatus") var loanStatus: String? = null,
    @Expose @SerializedName("loanDetails") var loanDetails: LoanDetailsRepayment? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(responseCode)
        dest.writeString(responseMessage)
        dest.writeString(loanStatus)
        dest.writeParcelable(loanDetails, flags)
    }

    companion object CREATOR : Parcelable.Creator<LoanRepaymentModel> {
        override fun createFromParcel(parcel: Parcel): LoanRepaymentModel = LoanRepaymentModel(
            parcel.readValue(Int::class.java.classLoader) as Int?, parcel.readString(), parcel.readString(),
            parcel.readParcelable(LoanDetailsRepayment::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<LoanRepaymentModel?> = arrayOfNulls(size)
    }
}

/*
 * Holds one loan's repayment details, filled from JSON by Gson through the serialized names, and
 * flattens them into an Android Parcel so they can be passed between components. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order, because a Parcel is read
 * back strictly in sequence. Strings go straight through writeString/readString. Boolean, Double
 * and list fields each get an int flag first. Each list then writes its size and hands every
 * element to that element type's own writeToParcel, and reads each one back through that type's
 * CREATOR.
 */
package com.valvalor.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a null default, so Kotlin also generates a no-argument
 * constructor, and any field whose key is absent from the JSON stays null.
 */
data class LoanDetailsRepayment(
    @Expose @SerializedName("customerName") var customerName: String? = null,

    @Expose @SerializedName("loanAccountNumber") var loanAccountNumber: String? = null,

    @Expose @SerializedName("isEmiDueCreated") var isEmiDueCreated: Boolean? = null,

    @Expose @SerializedName("emiDueDays") var emiDueDays: String? = null,

    @Expose @SerializedName("emiDueDate") var emiDueDate: String? = null,

    @Expose @SerializedName("emiDueAmount") var emiDueAmount: Double? = null,

    @Expose @SerializedName("preClosureAmount") var preClosureAmount: Double? = null,

    @Expose @SerializedName("principalLoanAmount") var principalLoanAmount: Double? = null,

    @Expose @SerializedName("disbursedAmount") var disbursedAmount: Double? = null,

    @Expose @SerializedName("totalInterestAmount") var totalInterestAmount: Double? = null,

    @Expose @SerializedName("maturityDate") var maturityDate: String? = null,

    @Expose @SerializedName("loanTimelineStatus") var loanTimelineStatus: String? = null,

    @Expose @SerializedName("loanTenureInDays") var loanTenureInDays: String? = null,

    @Expose @SerializedName("latePaymentFees") var latePaymentFees: Double? = null,

    @Expose @SerializedName("lateFees") var lateFees: Double? = null,

    @Expose @SerializedName("totalOutstandingAmount") var totalOutstandingAmount: Double? = null,

    @Expose @SerializedName("upcomingPaymentAmount") var upcomingPaymentAmount: Double? = null,

    @Expose @SerializedName("repaymentAmount") var repaymentAmount: Double? = null,

    @Expose @SerializedName("overDueCharges") var overDueCharges: Double? = null,

    @Expose @SerializedName("dueResponse") var dueResponse: List<DueResponse>? = null,

    @Expose @SerializedName("paymentOptions") var paymentOptions: List<PaymentOptions>? = null
) : Parcelable {

    // Returning 0 reports that the flattened data carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable value is preceded by a presence flag: 0 for null, 1 for a written value.
    override fun writeToParcel(dest: Parcel, flags: Int) {

        // writeString records null by itself, so string fields need no separate presence flag.
        dest.writeString(customerName)
        dest.writeString(loanAccountNumber)
        // A Boolean takes two ints when present: false is written as 1 then 0, true as 1 then 1,
        // and null is a single 0.
        if (isEmiDueCreated == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isEmiDueCreated == true) 1 else 0)
        }
        dest.writeString(emiDueDays)
        dest.writeString(emiDueDate)
        if (emiDueAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because a mutable property cannot be smart-cast; the null check
            // just above is what makes it succeed.
            dest.writeDouble(emiDueAmount!!)
        }
        if (preClosureAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(preClosureAmount!!)
        }
        if (principalLoanAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(principalLoanAmount!!)
        }
        if (disbursedAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(disbursedAmount!!)
        }
        if (totalInterestAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(totalInterestAmount!!)
        }
        // These three strings sit between the Double groups, and createFromParcel must read them
        // at exactly this point.
        dest.writeString(maturityDate)
        dest.writeString(loanTimelineStatus)
        dest.writeString(loanTenureInDays)
        if (latePaymentFees == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(latePaymentFees!!)
        }
        if (lateFees == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(lateFees!!)
        }
        if (totalOutstandingAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(totalOutstandingAmount!!)
        }
        if (upcomingPaymentAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(upcomingPaymentAmount!!)
        }
        if (repaymentAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(repaymentAmount!!)
        }
        if (overDueCharges == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(overDueCharges!!)
        }
        // A list is written as flag, size, then its elements. A two-item list gives 1, 2, item,
        // item, and an empty list gives 1, 0, so it reads back as empty rather than null.
        if (dueResponse == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(dueResponse!!.size)
            for (i in dueResponse!!.indices) {
                // The caller's flags are passed down so nested elements are written under the same
                // conditions as this object.
                dueResponse!![i].writeToParcel(dest, flags)
            }
        }
        // paymentOptions is the last value written, so anything added after it must also be read
        // after it in createFromParcel.
        if (paymentOptions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(paymentOptions!!.size)
            for (i in paymentOptions!!.indices) {
                paymentOptions!![i].writeToParcel(dest, flags)
            }
        }
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
    // mechanism looks up to rebuild instances.
    companion object CREATOR : Parcelable.Creator<LoanDetailsRepayment> {
        /**
         * Each read here consumes the next value in write order. Reading a field out of turn, or
         * skipping a flag, shifts every later read and yields wrong values or a failure further
         * on.
         */
        override fun createFromParcel(parcel: Parcel): LoanDetailsRepayment {
            val customerName = parcel.readString()
            val loanAccountNumber = parcel.readString()
            // The flag is read first. When it is 0, nothing more is consumed for this field and it
            // stays null.
            val isEmiDueCreated: Boolean?
            if (parcel.readInt() == 0) {
                isEmiDueCreated = null
            } else {
                // Any nonzero second int becomes true, which matches the 1/0 encoding used when
                // writing.
                isEmiDueCreated = parcel.readInt() != 0
            }
            val emiDueDays = parcel.readString()
            val emiDueDate = parcel.readString()
            // Same flag-then-value pattern as in writeToParcel. A 0 flag means no double follows,
            // so the next read belongs to the following field.
            val emiDueAmount: Double?
            if (parcel.readInt() == 0) {
                emiDueAmount = null
            } else {
                emiDueAmount = parcel.readDouble()
            }
            val preClosureAmount: Double?
            if (parcel.readInt() == 0) {
                preClosureAmount = null
            } else {
                preClosureAmount = parcel.readDouble()
            }
            val principalLoanAmount: Double?
            if (parcel.readInt() == 0) {
                principalLoanAmount = null
            } else {
                principalLoanAmount = parcel.readDouble()
            }
            val disbursedAmount: Double?
            if (parcel.readInt() == 0) {
                disbursedAmount = null
            } else {
                disbursedAmount = parcel.readDouble()
            }
            val totalInterestAmount: Double?
            if (parcel.readInt() == 0) {
                totalInterestAmount = null
            } else {
                totalInterestAmount = parcel.readDouble()
            }
            // Read without a flag, mirroring the plain writeString calls for these three fields.
            val maturityDate = parcel.readString()
            val loanTimelineStatus = parcel.readString()
            val loanTenureInDays = parcel.readString()
            val latePaymentFees: Double?
            if (parcel.readInt() == 0) {
                latePaymentFees = null
            } else {
                latePaymentFees = parcel.readDouble()
            }
            val lateFees: Double?
            if (parcel.readInt() == 0) {
                lateFees = null
            } else {
                lateFees = parcel.readDouble()
            }
            val totalOutstandingAmount: Double?
            if (parcel.readInt() == 0) {
                totalOutstandingAmount = null
            } else {
                totalOutstandingAmount = parcel.readDouble()
            }
            val upcomingPaymentAmount: Double?
            if (parcel.readInt() == 0) {
                upcomingPaymentAmount = null
            } else {
                upcomingPaymentAmount = parcel.readDouble()
            }
            val repaymentAmount: Double?
            if (parcel.readInt() == 0) {
                repaymentAmount = null
            } else {
                repaymentAmount = parcel.readDouble()
            }
            val overDueCharges: Double?
            if (parcel.readInt() == 0) {
                overDueCharges = null
            } else {
                overDueCharges = parcel.readDouble()
            }
            // Declared as ArrayList rather than List so elements can be added while the parcel is
            // read.
            val dueResponse: ArrayList<DueResponse>?
            if (parcel.readInt() == 0) {
                dueResponse = null
            } else {
                val size = parcel.readInt()
                // The list is presized with the count read from the parcel. A null flag skips this
                // block and reads no size.
                dueResponse = ArrayList(size)
                for (i in 0..<size) {
                    // Each element is decoded from the same parcel by the nested type's CREATOR,
                    // which advances the read position past that element before the next one.
                    dueResponse.add(DueResponse.CREATOR.createFromParcel(parcel))
                }
            }
            val paymentOptions: ArrayList<PaymentOptions>?
            if (parcel.readInt() == 0) {
                paymentOptions = null
            } else {
                val size = parcel.readInt()
                paymentOptions = ArrayList(size)
                for (i in 0..<size) {
                    paymentOptions.add(PaymentOptions.CREATOR.createFromParcel(parcel))
                }
            }
            // Arguments are positional, so their order must match the constructor's parameter
            // order. Swapping two values of the same type, such as two Doubles, would still
            // compile but assign the wrong fields.
            return LoanDetailsRepayment(
                customerName,
                loanAccountNumber,
                isEmiDueCreated,
                emiDueDays,
                emiDueDate,
                emiDueAmount,
                preClosureAmount,
                principalLoanAmount,
                disbursedAmount,
                totalInterestAmount,
                maturityDate,
                loanTimelineStatus,
                loanTenureInDays,
                latePaymentFees,
                lateFees,
                totalOutstandingAmount,
                upcomingPaymentAmount,
                repaymentAmount,
                overDueCharges,
                dueResponse,
                paymentOptions
            )
        }
        /**
         * Supplies a typed array of the requested size with every slot null, for callers that
         * unparcel arrays of this type.
         */
        override fun newArray(size: Int): Array<LoanDetailsRepayment?> {
            return arrayOfNulls(size)
        }
    }
}

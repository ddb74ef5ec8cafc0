/*
 * Holds one JSON payload that Gson reads and writes through the @SerializedName keys, gathering
 * PAN, Aadhaar, name, address, bank account, loan offer, amount, repayment, institution and
 * redirect fields into one flat object. Every property carries @Expose, so none is dropped when
 * Gson is built to skip unexposed fields. All properties are vars, so callers can fill or change
 * them after parsing.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Some Kotlin names differ from their JSON keys: aaUrl, aaStatus, aaExpires and aaRequestId bind
 * to url, status, expires and request_id. A payload with both requestId "abc" and request_id 42
 * therefore sets requestId to the String "abc" and aaRequestId to the Long 42. repaymentSchedule
 * is the only non-nullable property and the only one without a default, so every direct
 * constructor call must pass a list for it.
 */
data class KYCData(

    @Expose
    @SerializedName("pan")
    var pan: String? = null,

    @Expose
    @SerializedName("panType")
    var panType: String? = null,

    @Expose
    @SerializedName("firstName")
    var firstName: String? = null,

    @Expose
    @SerializedName("middleName")
    var middleName: String? = null,

    @Expose
    @SerializedName("lastName")
    var lastName: String? = null,

    @Expose
    @SerializedName("gender")
    var gender: String? = null,

    @Expose
    @SerializedName("maskedAadhaar")
    var maskedAadhaar: String? = null,

    @Expose
    @SerializedName("aadhaarLinked")
    var aadhaarLinked: Boolean? = null,

    @Expose
    @SerializedName("dob")
    var dob: String? = null,

    @Expose
    @SerializedName("captcha")
    var captcha: Captcha? = null,

    @Expose
    @SerializedName("source")
    var source: String? = null,

    @Expose
    @SerializedName("aadhaarNumber")
    var aadhaarNumber: String? = null,

    @Expose
    @SerializedName("name")
    var name: String? = null,

    @Expose
    @SerializedName("photo")
    var photo: String? = null,

    @Expose
    @SerializedName("address")
    var address: Address? = null,


    @Expose
    @SerializedName("productLoanOffers")
    var productLoanOffers: List<ProductLoanOffer>? = null,

    @Expose
    @SerializedName("bankAccounts")
    var bankAccounts: List<BankDetails>? = null,

    @Expose
    @SerializedName("loanAmount")
    var loanAmount: Int? = null,

    @Expose
    @SerializedName("disbursementAmount")
    var disbursementAmount: Int? = null,

    @Expose
    @SerializedName("repaymentAmount")
    var repaymentAmount: Int? = null,

    @Expose
    @SerializedName("repaymentSchedule")
    var repaymentSchedule: List<String>,

    @Expose
    @SerializedName("redirectUrl")
    var redirectUrl: String? = null,

    @Expose
    @SerializedName("requestId")
    var requestId: String? = null,

    @Expose
    @SerializedName("institutions")
    var institutions: List<AaBank>? = null,

    @Expose
    @SerializedName("url")
    var aaUrl: String? = null,

    @Expose
    @SerializedName("status")
    var aaStatus: String? = null,

    @Expose
    @SerializedName("expires")
    var aaExpires: String? = null,

    @Expose
    @SerializedName("request_id")
    var aaRequestId: Long? = null,

    @Expose
    @SerializedName("isLocationRequired")
    var isLocationRequired: Boolean? = null
)

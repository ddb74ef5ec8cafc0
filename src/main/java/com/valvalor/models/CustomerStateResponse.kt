package com.valvalor.models

import com.google.gson.annotations.SerializedName

/**
 * The customer's place in the loan workflow; WorkflowNavigator routes on it.
 */
data class CustomerStateResponse(
    @SerializedName("response") val response: CStateResponse? = null,
    @SerializedName("responseMessage") val responseMessage: String? = null,
    @SerializedName("responseCode") val responseCode: Int? = null
)

data class CStateResponse(
    @SerializedName("data") val data: CustomerState? = null
)

data class CustomerState(
    @SerializedName("state") val state: String? = null,
    @SerializedName("atrWorkflowModuleStatus") val atrWorkflowModuleStatus: String? = null,
    @SerializedName("customerJourneyType") val customerJourneyType: String? = null,
    @SerializedName("isEligibleToReapply") val isEligibleToReapply: Boolean? = null,
    @SerializedName("module") val module: Module? = null
)

package com.valvalor.models

import com.google.gson.annotations.SerializedName

/**
 * The workflow step the server waits on; data is read by ModuleDeserializer.
 */
class Module {
    @SerializedName("name") var name: String? = null
    @SerializedName("data") var data: KYCData? = null
    @SerializedName("timeout") var timeout: Long? = null
    @SerializedName("error") var error: ModuleError? = null
}

data class ModuleError(
    @SerializedName("message") val message: String? = null
)

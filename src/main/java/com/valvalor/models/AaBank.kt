/*
 * Bank entry read through Gson; logoRes is transient, so it is never read from or written to JSON.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AaBank(
    @SerializedName("id") @Expose val id: String? = null,
    @SerializedName("name") @Expose val name: String? = null,
    @SerializedName("imgUrl") @Expose val logoUrl: String? = null,
    @Transient val logoRes: Int? = null,
)

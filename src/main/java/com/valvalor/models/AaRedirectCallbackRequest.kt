/*
 * Request body carrying one flag, serialized as isSuccessful, for the redirect callback result.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AaRedirectCallbackRequest(
    @SerializedName("isSuccessful") @Expose var isSuccessful: Boolean,
)

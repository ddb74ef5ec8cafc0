package com.valvalor.models

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * Answer of its ApiService call; members come in with the screens that read them.
 */
class DynamicContentResponse(
    @SerializedName("data") val data: JsonArray? = null
)

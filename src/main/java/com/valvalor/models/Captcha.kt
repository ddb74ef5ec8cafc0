package com.valvalor.models

import com.google.gson.annotations.SerializedName

/**
 * Nested in its parent response/request; members come in with the screens that read them.
 */
class Captcha(
    @SerializedName("image") val image: String? = null
)

package com.valvalor.models

import com.google.gson.annotations.SerializedName

/**
 * Nested in its parent response/request; members come in with the screens that read them.
 */
class Captcha {
    /** The captcha picture, Base64 (the Aadhaar screen draws it). */
    @SerializedName("image")
    var image: String? = null
}

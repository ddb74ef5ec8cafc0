package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/** The install referrer's answer (UtmParamsFetcher); -1 when it could not be had. */
data class ProfileSnapshot(@SerializedName("a") val responseCode: Int)

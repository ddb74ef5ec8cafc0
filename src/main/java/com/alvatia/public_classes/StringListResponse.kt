package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/** A list of strings the SDK server sends under "a" (read by StringListDeserializer). */
data class StringListResponse(@SerializedName("a") val items: List<String>?)

package com.alvatia.public_classes

/** One public-IP look-up service: its base URL and how it answers ("ipify" JSON, "checkip" text). */
data class IpRequestConfig(val url: String, val type: String)

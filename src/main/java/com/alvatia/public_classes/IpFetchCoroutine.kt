package com.alvatia.public_classes

import com.valvalor.utils.IpUtils

/**
 * Fetches the public IP address from the service named in [config].
 */
suspend fun fetchIp(config: IpRequestConfig): String? {
    // Only checkip uses the scalar builder. Every other type, including unknown ones, builds a
    // Gson client, and an unknown type still returns null.
    val client = if (config.type == "checkip") {
        IpUtils.scalarRetrofitBuilder.baseUrl(config.url).build()
    } else {
        IpUtils.gsonRetrofitBuilder.baseUrl(config.url).build()
    }
    return when (config.type) {
        "ipify" -> {
            val pub = client.create(IpPlainService::class.java)
            val response = pub.getIp()
            // The address is the answer's "ip"; a null response yields null.
            response?.get("ip")
        }
        "checkip" -> {
            val pub = client.create(IpCheckService::class.java)
            // Surrounding whitespace is trimmed from the returned address.
            return pub.getIp().trim()
        }
        else -> {
            null
        }
    }

}

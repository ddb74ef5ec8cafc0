package com.alvatia.public_classes

/** One installed java.security provider: its name and description. */
data class SecurityProviderEntry(val name: String, val info: String)

/** The system properties whose key names "digest" ("key : value"), and all properties. */
data class DigestReport(val digests: List<String>, val properties: Map<String, String>)

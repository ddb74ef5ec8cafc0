package com.alvatia.public_classes

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Which requests EncryptionInterceptor leaves in plain text.
 */
object EncryptionRules {
    /** Methods without a request body. */
    val unencryptedMethods = setOf("GET", "HEAD")
    val excludedPaths = emptySet<String>()
    val excludedPathPatterns = emptyList<Regex>()

    fun pathOf(url: String): String = url.toHttpUrlOrNull()?.encodedPath ?: url

    fun matchesAny(path: String, patterns: List<Regex>): Boolean = patterns.any { it.matches(path) }
}

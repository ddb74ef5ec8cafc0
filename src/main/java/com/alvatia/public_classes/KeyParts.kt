package com.alvatia.public_classes

/**
 * Parts of the keys of the bundled config. The key material is not in the project's sources, so
 * the parts are empty: the bundled config cannot be read, and ConfigManager falls back to its
 * default config.
 */
object KeyParts {
    const val keyA = ""
    const val keyB = ""
    const val keyC = ""
    const val keyD = ""
    const val keyE = ""
    const val keyF = ""
    const val keyG = ""
    const val keyH = ""
    const val keyI = ""
    const val keyJ = ""
}

object KeyBuilder {
    fun getKeys(vararg parts: String): String = parts.joinToString("")
}

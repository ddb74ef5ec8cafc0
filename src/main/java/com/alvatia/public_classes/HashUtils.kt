package com.alvatia.public_classes

import java.io.File

object HashUtils {
    /** The file's text, read as UTF-8. */
    fun readText(file: File): String = file.readText()
}

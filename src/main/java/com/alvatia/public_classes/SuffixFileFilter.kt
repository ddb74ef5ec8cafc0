/*
 * Accepts a file only when its name ends with the suffix, compared case-sensitively.
 */
package com.alvatia.public_classes

import java.io.File
import java.io.FileFilter

class SuffixFileFilter(val suffix: String) : FileFilter {
    override fun accept(file: File): Boolean {
        val childFile = file
        return childFile.getName().endsWith(suffix)
    }
}

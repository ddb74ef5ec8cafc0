package com.alvatia.public_classes

import java.nio.ByteBuffer

/**
 * A pull reader of Android's binary XML (a packaged AndroidManifest.xml), as ApkScanner reads it:
 * set buffer (little-endian) and position -1, then call next() until it returns 7.
 * next() returns 2 at a start tag (nameIndex, attributeCount and attributeData then describe it),
 * 3 at an end tag and 7 at the end of the document or at a malformed chunk.
 */
class BinaryXmlParser {
    var position: Int = -1
    lateinit var buffer: ByteBuffer

    /** The document's string pool, read when its chunk is reached. */
    var strings: List<String> = emptyList()
    var nameIndex: Int = -1
    var attributeCount: Int = 0

    /** Five entries per attribute: namespace, name, raw value, size/type word, typed data. */
    var attributeData: IntArray = IntArray(0)

    fun next(): Int {
        if (position < 0) {
            // The file header: type 0x0003 and its header size, after which the chunks follow.
            if (buffer.limit() < 8 || buffer.getShort(0).toInt() != 0x0003) return 7
            position = buffer.getShort(2).toInt() and 0xFFFF
        }
        while (position + 8 <= buffer.limit()) {
            val start = position
            val type = buffer.getShort(start).toInt() and 0xFFFF
            val headerSize = buffer.getShort(start + 2).toInt() and 0xFFFF
            val size = buffer.getInt(start + 4)
            if (size < 8 || start + size > buffer.limit()) return 7
            position = start + size
            when (type) {
                0x0001 -> strings = readStringPool(start, headerSize)
                0x0102 -> {
                    val ext = start + headerSize
                    nameIndex = buffer.getInt(ext + 4)
                    val attributeStart = buffer.getShort(ext + 8).toInt() and 0xFFFF
                    val attributeSize = buffer.getShort(ext + 10).toInt() and 0xFFFF
                    attributeCount = buffer.getShort(ext + 12).toInt() and 0xFFFF
                    attributeData = IntArray(attributeCount * 5)
                    for (i in 0 until attributeCount) {
                        val at = ext + attributeStart + i * attributeSize
                        for (j in 0 until 5) attributeData[i * 5 + j] = buffer.getInt(at + j * 4)
                    }
                    return 2
                }
                0x0103 -> {
                    nameIndex = buffer.getInt(start + headerSize + 4)
                    attributeCount = 0
                    return 3
                }
            }
        }
        return 7
    }

    /** The attribute's string: its raw value, else its typed data (a string index for type 0x03). */
    fun attributeValue(index: Int): String? {
        val raw = attributeData[index * 5 + 2]
        if (raw >= 0) return strings.getOrNull(raw)
        val dataType = (attributeData[index * 5 + 3] ushr 24) and 0xFF
        val data = attributeData[index * 5 + 4]
        return if (dataType == 0x03) strings.getOrNull(data) else data.toString()
    }

    private fun readStringPool(start: Int, headerSize: Int): List<String> {
        val count = buffer.getInt(start + 8)
        val utf8 = buffer.getInt(start + 16) and (1 shl 8) != 0
        val stringsStart = start + buffer.getInt(start + 20)
        return List(count) { i ->
            var at = stringsStart + buffer.getInt(start + headerSize + i * 4)
            if (utf8) {
                // The UTF-16 length, then the UTF-8 byte length, each one or two bytes.
                at += if (buffer.get(at).toInt() and 0x80 != 0) 2 else 1
                var length = buffer.get(at).toInt() and 0xFF
                if (length and 0x80 != 0) {
                    length = ((length and 0x7F) shl 8) or (buffer.get(at + 1).toInt() and 0xFF)
                    at += 2
                } else {
                    at += 1
                }
                val bytes = ByteArray(length) { k -> buffer.get(at + k) }
                String(bytes, Charsets.UTF_8)
            } else {
                var length = buffer.getShort(at).toInt() and 0xFFFF
                if (length and 0x8000 != 0) {
                    length = ((length and 0x7FFF) shl 16) or (buffer.getShort(at + 2).toInt() and 0xFFFF)
                    at += 4
                } else {
                    at += 2
                }
                String(CharArray(length) { k -> buffer.getChar(at + k * 2) })
            }
        }
    }
}

package com.alvatia.public_classes

import java.util.Properties

/**
 * The device's system properties as `getprop` lists them ("[key]: [value]" lines), read once by
 * the root checks.
 */
object PropertyStore {
    @Volatile
    var properties: Properties? = null

    fun loadProperties() {
        val loaded = Properties()
        val process = Runtime.getRuntime().exec("getprop")
        try {
            process.inputStream.bufferedReader().useLines { lines ->
                lines.forEach { line ->
                    Regex("""^\[(.*)]: \[(.*)]$""").find(line)?.let { loaded[it.groupValues[1]] = it.groupValues[2] }
                }
            }
        } finally {
            process.destroy()
        }
        properties = loaded
    }

    /** Every property, read afresh. */
    fun readAll(): Map<String, String> {
        loadProperties()
        return properties!!.entries.associate { it.key.toString() to it.value.toString() }
    }
}

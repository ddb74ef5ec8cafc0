/*
 * Groups a serializer, a callback and a supplier; the companion holds one set and lock shared
 * process-wide.
 */
package com.alvatia.public_classes

internal class FileProducerConfig(
    val serializer: StreamReader,
    val coordinatorProducer: ActionCallback,
    val produceFile: ValueSupplier
) {
    companion object {
        val sharedFiles: MutableSet<Any> = mutableSetOf()
        val lock = Any()
    }
}

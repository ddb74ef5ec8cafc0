package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

/**
 * On success, holder takes the read value and countRef the current version. On failure, holder
 * keeps its previous value.
 */
suspend fun retryLoop(holder: Ref.ObjectRef<Any?>, source: DataStoreUpdater, countRef: Ref.IntRef) {
    try {
        holder.element = source.readValue()
        countRef.element = (source.versionSource().currentVersion() as Number).toInt()
    } catch (e: ReadException) {
        // Reading failed: write the held value instead and take the count it returns.
        val value = holder.element
        countRef.element = (source.writeValue(value, true) as Number).toInt()
    }
}

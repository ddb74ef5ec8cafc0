/*
 * Applies one caller-supplied transformation to shared data under a lock, and is allowed only
 * before initialization completes. The transform receives the current value, and a result that
 * differs by equals is written to the store before being kept in dataRef.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

class DataUpdateHandler(
    val lock: UpdateLock,
    val initialized: Ref.BooleanRef,
    val dataRef: Ref.ObjectRef<Any?>,
    val store: DataStoreUpdater
) : Updatable {

    override suspend fun updateData(dataStoreUpdater: WorkerStartCoroutine): Any? {
        // The unlock sits in finally, so an exception from the transform or from writeData still
        // releases the lock.
        this.lock.lock(null)
        var dataResult: Any? = null
        try {
            if (initialized.element) {
                throw IllegalStateException(
                    "InitializerApi.updateData should not be called after initialization is complete."
                )
            } else {
                val initialData = this.dataRef.element
                val updatedDataResult = dataStoreUpdater.invoke(initialData)
                // writeData runs before dataRef changes, so if the write throws, dataRef keeps the
                // old value.
                if (updatedDataResult != this.dataRef.element) {
                    this.store.writeData(updatedDataResult, false)
                    this.dataRef.element = updatedDataResult
                }
                dataResult = this.dataRef.element
            }
        } finally {
            this.lock.unlock(null)
        }
        return dataResult
    }
}

/*
 * Produces, by kind, one of two files under a FileStore's base directory or a shared counter built
 * over one of them. Kind 0 appends suffix to the base directory's absolute path, and any kind
 * other than 0 or 1 appends altSuffix; both run FileStore.prepareFile before returning the file.
 * Kind 1 gets the altSuffix file from a kind 2 producer, opens it, and passes the descriptor to
 * CounterFactory.createSharedCounter.
 */
package com.alvatia.public_classes

import android.os.ParcelFileDescriptor

import java.io.File

class FileProducer(val store: FileStore, val kind: Int) : ValueSupplier {
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                val file = File(
                    store.baseDir.absolutePath + store.suffix
                )
                FileStore.prepareFile(file)

                return file
            }

            1 -> {
                val produceFile = FileProducer(store, 2)

                val file = produceFile.invoke() as File

                var descriptor: ParcelFileDescriptor? = null

                val counter: Any

                try {
                    // opened read-write, created when missing
                    descriptor = ParcelFileDescriptor.open(file, 939524096)
                    counter = CounterFactory.createSharedCounter(descriptor!!)

                } catch (e: Throwable) {
                    // If the open or the counter creation throws, an opened descriptor is closed
                    // before the exception is rethrown.
                    if (descriptor != null) {
                        descriptor.close()
                    }

                    throw e
                }

                descriptor?.close()

                return counter
            }

            else -> {
                val file = File(
                    store.baseDir.absolutePath + store.altSuffix
                )
                FileStore.prepareFile(file)

                return file
            }
        }
    }


}

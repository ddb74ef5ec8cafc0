/*
 * Wraps every acquire and release of ObjectPool2 in one shared lock, so only one thread at a time
 * can change the pool.
 */
package com.alvatia.public_classes

class SynchronizedPool(maxSize: Int) : ObjectPool2(maxSize) {
    val lock = Any()

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}

/*
 * Computes a value once on first access and caches it. The volatile field lets later reads skip
 * the lock, and the second check inside synchronized stops two threads from both running the
 * initializer.
 */
package com.alvatia.public_classes

import java.io.Serializable

class SafeLazy(initializer: ValueSupplier): LazyValue, Serializable {
    private var initializer: ValueSupplier? = initializer

    @Volatile
    private var cachedValue: Any? = AppUtils.UNINITIALIZED
    private val lock: Any = (this as Any)


    fun isInitialized(): Boolean = cachedValue !== AppUtils.UNINITIALIZED

    override val value: Any?
        get() {
            var value = cachedValue
            if (value === AppUtils.UNINITIALIZED) {
                synchronized(lock) {
                    value = cachedValue
                    if (value === AppUtils.UNINITIALIZED) {
                        val typedValue = initializer!!.invoke()
                        value = typedValue
                        cachedValue = typedValue
                        // Dropping the initializer frees whatever it captured. If invoke throws,
                        // cachedValue stays unset and the next access runs the initializer again.
                        initializer = null
                    }
                }
            }
            return value
        }


    override fun toString(): String {
        return if (isInitialized()) value.toString() else "Lazy value not initialized yet."
    }
}

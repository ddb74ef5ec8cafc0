/*
 * Wraps a possibly null NetworkRequest so that equality, hashing and printing depend on the
 * wrapped request alone; a null request hashes to 0 and equals any other null wrapper.
 */
package com.alvatia.public_classes

import android.net.NetworkRequest

class NetworkRequestCompat(val wrapped: NetworkRequest?) {

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is NetworkRequestCompat) return false
        if (wrapped != obj.wrapped) return false
        return true
    }

    override fun hashCode(): Int {
        return wrapped.hashCode()
    }

    override fun toString(): String {
        return "NetworkRequestCompat(wrapped=$wrapped)"
    }

    companion object {
        @JvmField
        val TAG: String = WorkLogger.tagWithPrefix("NetworkRequestCompat")
    }
}

/*
 * Value holder that pairs a response status with optional data and message, compared and hashed
 * field by field.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.network.ResponseStatus

class Resource<T>(val status: ResponseStatus, val data: T?, val message: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Resource<*>) return false

        if (status != other.status) return false
        if (data != other.data) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        // Null data or message adds 0, so a status hash h with both null gives 961*h.
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Resource(status=$status, data=$data, message=${message})"
    }

}

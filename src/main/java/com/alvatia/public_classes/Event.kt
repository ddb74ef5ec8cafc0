package com.alvatia.public_classes

import androidx.lifecycle.MutableLiveData

/**
 * A value for a LiveData that is to be acted on once (a dialog, a navigation), even when the
 * observer is attached again after a configuration change.
 */
class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * Returns the content the first time, null afterwards.
     */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}

/**
 * Hands a repository result to a stream whose loading value was wrapped in an Event.
 */
@Suppress("UNCHECKED_CAST")
fun <T> postResult(result: Any?, target: MutableLiveData<T>) {
    target.value = Event(result) as T
}

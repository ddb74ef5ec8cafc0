package com.alvatia.public_classes

// Wraps the transform before handing it to the delegate; everything else goes straight to the delegate.
class FlowDelegate<T>(val delegate: FlowSource<T>): FlowSource<T> by delegate {
    override suspend fun collect(transform: suspend (T) -> T): T {
        return delegate.collect(PreferencesEditCoroutine(transform, null, 0))
    }
}

/*
 * Pairs a NativeSharedCounter with a native handle as a CounterSource.
 */
package com.alvatia.public_classes

import androidx.datastore.core.NativeSharedCounter

internal class SharedCounterHolder(
    val counter: NativeSharedCounter,
    val nativeHandle: Long,
) : CounterSource

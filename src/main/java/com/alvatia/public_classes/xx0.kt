/*
 * Wraps another e33 and forwards read, timeout and close to it unchanged, so subclasses override
 * only the calls they change.
 */
package com.alvatia.public_classes

import java.io.IOException

abstract class xx0(delegate: e33) : e33 {
  /** [e33] to which this instance is delegating. */
  @get:JvmName("delegate")
  val delegate: e33

  init {
    this.delegate = delegate
  }

  fun _deprecated_delegate(): e33 {
    return delegate
  }

  @Throws(IOException::class)
  override fun read(sink: rs, byteCount: Long): Long {
    return delegate.read(sink, byteCount)
  }

  override fun timeout(): ic3 {
    return delegate.timeout()
  }

  @Throws(IOException::class)
  override fun close() {
    delegate.close()
  }

  override fun toString(): String {
    // This prints the subclass name with the delegate in parentheses.
    return this.javaClass.simpleName + "(" + delegate + ")"
  }
}

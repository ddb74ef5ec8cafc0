/*
 * IOException for read failures. The Int constructor discards flags and sets no cause.
 */
package com.alvatia.public_classes

import java.io.IOException

class ReadException : IOException {
  constructor(message: String, flags: Int) : super(message, null)
  constructor(message: String?, cause: Throwable?) : super(message, cause)
}

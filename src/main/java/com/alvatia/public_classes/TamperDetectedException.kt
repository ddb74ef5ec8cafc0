package com.alvatia.public_classes

/** Thrown by the tampering check when it finds a debugger or a debuggable build. */
class TamperDetectedException(message: String) : Exception(message)

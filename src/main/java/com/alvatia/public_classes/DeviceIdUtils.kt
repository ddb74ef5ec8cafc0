package com.alvatia.public_classes

import java.util.UUID

object DeviceIdUtils {
    fun generateSessionId(): String = UUID.randomUUID().toString()
}

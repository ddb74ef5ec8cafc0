package com.alvatia.public_classes

/**
 * Who started the SDK: the app (initAsync), the SDK's own service, or a background start when no
 * app start came within 3 s.
 */
enum class CallerType { UNKNOWN, USER, SIGN3_SERVICE, BACKGROUND_SERVICE }

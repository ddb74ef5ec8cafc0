package com.alvatia.public_classes

/** Whether the device can authenticate with biometrics; reported by its name. */
enum class BiometricStatus {
    AVAILABLE,
    NOT_ENROLLED,
    NO_HARDWARE,
    REQUIRES_SECURITY_UPDATE,
    HARDWARE_UNAVAILABLE
}

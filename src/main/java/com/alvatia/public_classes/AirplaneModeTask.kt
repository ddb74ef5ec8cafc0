package com.alvatia.public_classes

/**
 * The push after an airplane-mode change (the change itself is already in the core's
 * airplaneEvents and the encrypted prefs).
 */
class AirplaneModeTask(
    val isAirplaneMode: Boolean,
    private val identity: IdentityManager,
    private val trigger: PushTrigger
) {
    suspend fun run() {
        identity.launchSession(trigger)
    }
}

/*
 * Sets owner's batteryLow flag, to true for variant 0 and false for any other variant, and then
 * launches a session for the given trigger.
 */
package com.alvatia.public_classes

class FlagToggleCoroutine(
    private val owner: IdentityManager,
    private val source: PushTrigger,
    private val variant: Int
) {

    suspend fun toggle() {
        // The flag is set before the session launches.
        owner.batteryLow.setFlag(
            when (variant) {
                0 -> true
                else -> false
            }
        )

        owner.launchSession(source)
    }
}

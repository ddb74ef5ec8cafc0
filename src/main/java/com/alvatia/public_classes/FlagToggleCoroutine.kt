package com.alvatia.public_classes

class FlagToggleCoroutine(
    private val owner: IdentityManager,
    private val source: ExecutionMode,
    private val variant: Int
) {

    suspend fun toggle() {
        // The flag is set before the session launches. If any link in the chain is null, no flag
        // is set, but the session still launches.
        owner.deviceParams?.deviceIdRawData?.flagHolder?.setFlag(
            when (variant) {
                // Only variant 0 sets true.
                0 -> true
                else -> false
            }
        )

        owner.launchSession(source)
    }
}

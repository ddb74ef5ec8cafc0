package com.alvatia.public_classes

/**
 * Constraint for work that requires a metered network: work specs asking for METERED are held back
 * until the network is connected, validated and metered.
 */
class NetworkMeteredConstraint(tracker: ConstraintTracker) :
    ConstraintController2<NetworkState>(tracker) {
    val limit: Int = 7

    companion object {
        init {
            LogTagFactory.tagWithPrefix("NetworkMeteredCtrlr")
        }
    }

    override fun getMaxCount(): Int {
        return limit
    }

    override fun hasConstraint(workSpec: WorkSpecInfo): Boolean {
        return workSpec.constraints.requiredNetworkType === NetworkType.METERED
    }

    override fun isConstrained(value: Any?): Boolean {
        val state = value as NetworkState
        // Any single failing condition constrains the work, so a connected, validated but
        // unmetered network still blocks it.
        return !state.isConnected || !state.isValidated || !state.isMetered
    }
}

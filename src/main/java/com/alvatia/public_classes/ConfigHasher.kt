package com.alvatia.public_classes

/** Hash of the signals as they are sent: equal signals give equal hashes. */
internal object ConfigHasher {
    fun compute(deviceParams: DeviceParams, core: IdentityManager): Int = core.gson.toJson(deviceParams).hashCode()
}

package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceResponse

/** Keeps what the ingestion job last synced in the core, so an unchanged device is not sent again. */
internal object BackPressedHelper {
    fun saveWithoutIngestion(payload: IngestionPayload, core: IdentityManager, deviceParams: DeviceParams, hash: Int, options: Map<String, Any?>) {
        core.deviceParams = deviceParams
        core.storedHash = hash
        core.lastSnapshot = options
    }

    fun applyIngestionResponse(response: IntelligenceResponse, core: IdentityManager, deviceParams: DeviceParams, hash: Int, options: Map<String, Any?>) {
        core.response = response
        core.deviceParams = deviceParams
        core.storedHash = hash
        core.lastSnapshot = options
    }

    /** The supplier's value, or the default when it throws (tag names the call). */
    fun invokeOrDefault(supplier: ValueSupplier, default: Any?, tag: String): Any? = try {
        supplier.invoke()
    } catch (e: Exception) {
        default
    }
}

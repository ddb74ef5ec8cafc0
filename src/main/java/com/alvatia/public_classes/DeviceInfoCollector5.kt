/*
 * Builds device identifier and fingerprint records from results computed elsewhere in coroutines
 * and from direct lookups run through DeviceIdUtils.safeExecute. The same four Deferred slots feed
 * one of two methods. collectIds expects three Strings and a String map and returns
 * AndroidDeviceIDs. collectFingerprint expects AndroidDeviceIDs, hardware data, network data and
 * an app list, and returns DeviceIdRawData. Only collectFingerprint needs deviceInfoProvider. Each
 * method suspends only at its awaits, and its lookups run in the order written.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.AppContext
import com.alvatia.public_classes.AndroidDeviceIDs
import com.alvatia.public_classes.DeviceIdRawData
import com.alvatia.public_classes.DeviceIdUtils
import com.alvatia.public_classes.DeviceInfo
import com.alvatia.public_classes.DeviceInfoCollector3
import com.alvatia.public_classes.DeviceInfoCollector7
import com.alvatia.public_classes.HardwareFingerprintRawData
import com.alvatia.public_classes.InstalledAppsRawData
import com.alvatia.public_classes.NetworkData
import kotlinx.coroutines.Deferred

/**
 * Each Deferred slot holds a different type depending on the method called. The casts below throw
 * ClassCastException if the deferreds were built for the other method.
 */
class DeviceInfoCollector5 (
    private val config: AppContext,
    private val deviceIdProvider: Deferred<*>,
    private val serialProvider: Deferred<*>,
    private val networkProvider: Deferred<*>,
    private val locationProvider: Deferred<*>,
    private val dataHolder: RootParamsCollector,
    // Only needed by collectFingerprint
    private val deviceInfoProvider: Deferred<*>? = null
) {

    /**
     * Android ID is read before any await, so that lookup runs while the first two deferreds may
     * still be pending.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun collectIds(): AndroidDeviceIDs {
        // Every safeExecute call passes an operation label and the app id. Its third argument
        // matches the expected result type, here an empty String.
        val pk = config.appId
        val androidId = DeviceIdUtils.safeExecute("getAndroidId", pk, "", DeviceInfoCollector3(dataHolder, 19))
        // A null result also throws here, because the cast target String is not nullable.
        val simInfo = deviceIdProvider.await() as String
        val label = serialProvider.await() as String

        val serial = DeviceIdUtils.safeExecute("getSerialNumber", pk, "", DeviceInfoCollector3(dataHolder, 22))
        val imei   = DeviceIdUtils.safeExecute("getImei",         pk, "", DeviceInfoCollector3(dataHolder, 25))
        val mac    = DeviceIdUtils.safeExecute("getMacAddress",   pk, "", DeviceInfoCollector3(dataHolder, 28))
        // IMSI goes through a lambda on a fresh DeviceInfoCollector7, not through a
        // DeviceInfoCollector3 object like the lookups above.
        val imsi   = DeviceIdUtils.safeExecute("getImsi",         pk, "", { DeviceInfoCollector7(dataHolder).ensureTelephonyManager() })

        val sysFingerprint = networkProvider.await() as String
        // Only the Map type is checked here; keys and values fail only when they are read.
        val extras = locationProvider.await() as Map<String, String>

        // The local names differ from the parameter names: simInfo fills gsfId, label fills
        // widevineDrmId and sysFingerprint fills adsId.
        return AndroidDeviceIDs(
            androidId = androidId,
            gsfId = simInfo,
            widevineDrmId = label,
            serialNumber = serial,
            imeiNumber = imei,
            macAddress = mac,
            ismiNumber = imsi,
            adsId = sysFingerprint,
            macAddresses = extras
        )
    }

    /**
     * Awaits the four slots in order, then builds installed-app data from four lookups, each on
     * its own DeviceInfoCollector7 instance.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun collectFingerprint(): DeviceIdRawData {
        val ids = deviceIdProvider.await() as AndroidDeviceIDs
        val hardware = serialProvider.await() as HardwareFingerprintRawData
        val network = networkProvider.await() as NetworkData
        // Only List is checked at runtime. Elements of another type fail when they are read, not here.
        val apps = locationProvider.await() as List<InstalledAppInfo>
        val pk = config.appId

        // The third arguments follow the result types: empty Strings for the two timings,
        // emptyList for accessibility services and -1 for the app count, a value no real count can
        // have.
        val perms = InstalledAppsRawData(
            apps,
            DeviceIdUtils.safeExecute("getAppInstallTiming",       pk, "", { DeviceInfoCollector7(dataHolder).getInstallDate() }),
            DeviceIdUtils.safeExecute("getAppUpdateTiming",        pk, "", { DeviceInfoCollector7(dataHolder).getLastUpdateDate() }),
            DeviceIdUtils.safeExecute("isClickAutomatorInstalled", pk, emptyList(), { DeviceInfoCollector7(dataHolder).getSuspiciousAccessibilityServices() }),
            DeviceIdUtils.safeExecute("getSystemAppCount",         pk, -1, { DeviceInfoCollector7(dataHolder).getInstalledAppCount() })
        )

        // deviceInfoProvider is awaited last. If it was left at its null default, the !! throws
        // NullPointerException after all other work has run.
        return DeviceIdRawData(
            ids,
            hardware,
            network,
            perms,
            deviceInfoProvider!!.await() as DeviceInfo
        )
    }
}

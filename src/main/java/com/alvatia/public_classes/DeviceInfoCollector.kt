/*
 * Gathers device signals: the app set id, boot count, last known location, MAC addresses, network
 * transport and Wi-Fi link speed, emulator hints, IMEI, lock state, and the earliest file
 * modification time under configured and app-owned directories. Feature flags and limits are read
 * from ConfigManager, and some methods return null or empty results when a flag turns them off.
 * Cached system service handles and the file-scan results are kept in the companion object, so
 * every instance shares them. persistDateGroups suspends until collectOldestFileTime has finished
 * a scan, so the scan has to be started for that call to return.
 */
package com.alvatia.public_classes

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.provider.Settings.SettingNotFoundException
import android.telephony.TelephonyManager
import android.view.accessibility.AccessibilityManager
import androidx.core.content.ContextCompat
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Task
import com.alvatia.public_classes.Config.FactoryResetConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import java.io.Serializable
import java.net.NetworkInterface
import java.util.Calendar
import java.util.Locale

class DeviceInfoCollector(val context: Context) : DeviceDataProvider {

    /**
     * Cached per instance, so the AppSet client is created and queried only once, and every later
     * call awaits the same task.
     */
    private var appSetIdTask: Task<AppSetIdInfo>? = null
    private var pathPrefix: String? = null

    // Returns the app set id and its scope, or null when the feature is disabled
    suspend fun getAppSetInfo(): Serializable? {
        if (ConfigManager.isFeatureDisabled("isAppSetIdEnabled")) {
            return null
        }
        var task: Task<AppSetIdInfo>? = null
        if (!ConfigManager.isFeatureDisabled("isAppSetIdEnabled")) {
            if (appSetIdTask == null) {
                val appSetIdClient = AppSet.getClient(context)
                // The continuation passes a successful result through and rethrows the failure, so
                // a failed lookup stays failed and each await on the cached task throws that
                // exception.
                appSetIdTask = appSetIdClient.appSetIdInfo.continueWith { previous ->
                    if (previous.isSuccessful) {
                        previous.result
                    } else {
                        throw previous.exception!!
                    }
                }
            }
            task = appSetIdTask
        }
        if (task == null) {
            return emptyMap<String, String>() as Serializable
        }
        // Suspends until the AppSet task finishes; the scope is turned into its string form so the
        // returned map holds only strings.
        val appSetIdInfo = task.await()
        return mapOf(
            "id" to appSetIdInfo.id,
            "scope" to appSetIdInfo.scope.toString()
        ) as Serializable
    }

    suspend fun getBootCount(): String {
        // Stays empty when the boot_count global setting does not exist, so callers get an empty
        // string instead of an exception.
        var bootCount = ""
        try {
            val contentResolver = context.contentResolver
            val bootCountValue = Settings.Global.getInt(contentResolver, "boot_count")
            bootCount = bootCountValue.toString()
        } catch (e: SettingNotFoundException) {
            e.printStackTrace()
        }
        return bootCount
    }

    // Helper function to check if a timestamp matches any default EPOCH time
    private fun isDefaultEpochTime(timestamp: Long): Boolean {
        // The check works on local calendar fields in the default time zone, so the same instant
        // can match in one zone and not in another.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = timestamp
        }

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1 // January is 0
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar.HOUR runs 0 to 11, so the 0:00 check also tests AM_PM to match midnight only.
        // All fields use the default time zone.
        val hour = calendar.get(Calendar.HOUR)
        val minute = calendar.get(Calendar.MINUTE)
        val amPm = calendar.get(Calendar.AM_PM)

        // Check if the date is January 1 at 1:01 AM
        return (month == 1 && day == 1 && hour == 1 && minute == 1 && amPm == Calendar.AM)
                ||
                (month == 1 && day == 1 && hour == 0 && minute == 0 && amPm == Calendar.AM) // defaults
                ||
                (month == 1 && day == 1 && hour == 5 && minute == 30 && amPm == Calendar.AM)
                ||
                (month == 12 && day == 31 && year == 1969)
    }

    /**
     * Returns the smallest valid modification time in this file's subtree, or Long.MAX_VALUE when
     * the file is missing or its own time is a default-epoch value or not above the fixed
     * threshold. Such entries are neither counted nor descended into. Example: a directory at time
     * T1 with one child at T0 < T1 and another child at a default time gives min(T1, T0, MAX) =
     * T0.
     */
    private fun findEarliestModified(file: File, depth: Int): Long {
        if (!file.exists()) return Long.MAX_VALUE

        var earliest = file.lastModified()
        val absolutePath = file.absolutePath

        // Only collect dates if not already completed and the feature is enabled
        if (!cacheScanned) {
            // Falls back to a default FactoryResetConfig when no config has been loaded.
            val fileConfig = ConfigManager.config?.factoryResetConfig ?: FactoryResetConfig()
            if (fileConfig.isFactoryResetSupportingFilesEnabled &&
                !isDefaultEpochTime(earliest) &&
                earliest > 1_230_768_000_000L) {

                // Paths are grouped by exact modification time. A group stops growing once it
                // holds maxFilesLimit paths, and later files with the same time are dropped.
                if (dateGroups.containsKey(earliest)) {
                    // The group is copied into a new HashSet before adding, and the result
                    // replaces the map entry.
                    val paths = HashSet(dateGroups[earliest] as Collection<String>)
                    if (paths.size < (ConfigManager.config?.factoryResetConfig ?: FactoryResetConfig()).maxFilesLimit) {
                        paths.add(absolutePath)
                        dateGroups[earliest] = paths
                    }
                } else {
                    dateGroups[earliest] = setOf(absolutePath)
                }
            }
        }

        if (!isDefaultEpochTime(earliest) && earliest > 1_230_768_000_000L) {
            // Recursively check subdirectories
            if (file.isDirectory) {
                // listFiles returns null for unreadable directories, and the safe call then skips
                // them instead of failing.
                file.listFiles()?.forEach { child ->
                    val childEarliest = findEarliestModified(child, depth+1)
                    earliest = minOf(earliest, childEarliest)
                }
            }
            return earliest
        }
        return Long.MAX_VALUE
    }

    // Earliest modification time over the configured paths and the app's directories, or -1 if none
    suspend fun collectOldestFileTime(context: Context): Any? {

        val rootDirs = ArrayList<File>()
        // Waits for the config so the configured file paths and limits are known before scanning.
        ConfigManager.awaitConfig()
        val fileConfig = ConfigManager.config?.factoryResetConfig ?: FactoryResetConfig()
        rootDirs.addAll(fileConfig.factoryResetFilePaths.map { File(it) })

        // Add standard directories
        rootDirs.addAll(
            listOf(
                context.filesDir,
                context.cacheDir,
                context.getExternalFilesDir(null),
                context.noBackupFilesDir,
                context.obbDir,
                context.codeCacheDir,
                context.dataDir
            ).filterNotNull()
        )

        // Add OBB, external cache and external files directories
        rootDirs.addAll(context.obbDirs.filterNotNull())
        rootDirs.addAll(context.externalCacheDirs.filterNotNull())
        rootDirs.addAll(context.getExternalFilesDirs(null).filterNotNull())

        // Folds the minimum over every root, starting from Long.MAX_VALUE. If no root yields a
        // valid time, the result stays at that value and is mapped to -1.
        val earliestTime = rootDirs?.fold(Long.MAX_VALUE) { acc, dir ->
            minOf(acc, findEarliestModified(dir, 1))
        }?.takeIf { it != Long.MAX_VALUE } ?: -1L

        // Set before the deferred is completed, so later calls to findEarliestModified no longer
        // add to dateGroups once persistDateGroups can return.
        cacheScanned = true
        dataStore.complete(earliestTime)
        return(earliestTime)
    }

    // Waits for the file scan, then returns the collected modification-time groups
    suspend fun persistDateGroups(): Serializable {

        // Blocks until collectOldestFileTime completes the shared deferred, so the groups returned
        // are those from a finished scan.
        dataStore.await()
        return (dateGroups)
    }

    // Last known location, or 0,0 when none is available in time
    @SuppressLint("MissingPermission")
    suspend fun getLocation(): Coordinates? {
        // Returns null without a coarse-location grant, which keeps a missing permission apart
        // from the 0,0 result for no fix.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
            != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        // Uses 8000 ms when there is no config or it has no location timeout.
        val timeout = ConfigManager.config?.locationTimeout ?: 8000L
        val location: Location? = withTimeoutOrNull(timeout) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }
        if (location != null) {
            return Coordinates(location.latitude, location.longitude)
        }
        return Coordinates(0.0, 0.0)
    }

    /**
     * Returns null when the feature is disabled or when any throwable occurs while interfaces are
     * enumerated, never a partial map.
     */
    suspend fun getMacAddresses(): Serializable? {
        ConfigManager.awaitConfig()
        if (ConfigManager.isFeatureDisabled("getMacAddresses")) return null
        try {

            val map = HashMap<String, String?>()
            // Keyed by interface name; only 6-byte hardware addresses are kept, written as
            // lowercase two-digit hex joined by colons, such as bytes 0xA4 and 0x0B becoming
            // "a4:0b".
            NetworkInterface.getNetworkInterfaces()!!.asSequence().forEach { networkInterface ->
                networkInterface.hardwareAddress?.let { mac ->
                    if (mac.size == 6) { // Standard MAC address length
                        mac.joinToString(":") {
                            "%02x".format(it)
                        }.also {
                            // Filter out invalid MACs
                            if (it != "02:00:00:00:00:00") map[networkInterface.name] = it
                        }
                    }
                }
            }
            return (map)
        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * Checks run in order, so a network that reports both Wi-Fi and cellular transport is named
     * WIFI.
     */
    fun getTransportName(capabilities: NetworkCapabilities): String = when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
        else -> "Unknown"
    }

    /**
     * Any single check sets the result to true; checks are never combined to lower confidence, and
     * a match on any HARDWARE value containing "intel" also counts.
     */
    fun isEmulator(): Boolean {
        var isEmulator = false
        val r1 = Build.FINGERPRINT.startsWith("generic")
        val r2 = Build.MODEL.lowercase(Locale.ROOT)
            .contains("google_sdk")
        val r3 =
            Build.MODEL.lowercase(
                Locale.ROOT
            ).contains("droid4x")
        val r4 =
            Build.MODEL.lowercase(
                Locale.ROOT
            ).contains("emulator")
        val r5 =
            Build.MODEL.lowercase(
                Locale.ROOT
            ).contains(
                "android sdk built for x86"
            )
        val r6 = Build.MANUFACTURER.lowercase(
            Locale.ROOT
        ).contains("genymotion")
        val r7 =
            Build.BOARD.lowercase(Locale.ROOT)
                .contains("nox")
        val r8 =
            Build.BOOTLOADER.lowercase(
                Locale.ROOT
            ).contains("nox")
        val r9 =
            Build.HARDWARE.lowercase(Locale.ROOT)
                .contains("nox")
        val r10 =
            Build.PRODUCT.lowercase(Locale.ROOT)
                .contains("nox")
        val r11 =
            Build.SERIAL.lowercase(Locale.ROOT)
                .contains("nox")
        val r12 =
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "vbox86"
        val r13 =
            Build.PRODUCT == "sdk" || Build.PRODUCT == "google_sdk" ||
                    Build.PRODUCT == "sdk_x86" || Build.PRODUCT == "vbox86p"

        val r14 =
            Build.HARDWARE.lowercase(Locale.ROOT)
                .contains("intel") // Intel

        if (r1 || r2 || r3 || r4 || r5 || r6 || r7 || r8 || r9 || r10 || r11 || r12 || r13 || r14) isEmulator =
            true
        if (Build.BRAND.startsWith("generic")
                    && Build.DEVICE.startsWith("generic")
        ) isEmulator = true
        // The operator-name check runs only when no earlier check matched, so the telephony
        // service is looked up only in that case.
        if (!isEmulator && "Android" == getTelephonyManager().networkOperatorName) isEmulator = true
        val checkInfoAboutEmulatorVbox = Build.HARDWARE.contains("vbox86")
        val checkInfoAboutEmulatorGoldfish = Build.HARDWARE.contains("goldfish")
        val checkInfoAboutEmulatorRanchu = Build.HARDWARE.contains("ranchu")

        if (checkInfoAboutEmulatorVbox || checkInfoAboutEmulatorGoldfish || checkInfoAboutEmulatorRanchu
        ) isEmulator = true
        return isEmulator
    }

    /**
     * Lazily stored in the companion, so the first caller's context supplies the handle that all
     * instances then reuse.
     */
    fun getConnectivityManager(): ConnectivityManager {
        if (connectivityManager == null) {
            connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }
        return connectivityManager as ConnectivityManager
    }

    /**
     * Returns 0 when there is no active network, no capabilities, or the active network is not
     * Wi-Fi; otherwise returns the link speed reported by WifiInfo.
     */
    fun getWifiLinkSpeed(): Int {
        // The Wi-Fi manager is taken from the application context rather than the context passed
        // in.
        val wifiManager = context.applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager
        val manager = getConnectivityManager()
        val activeNetwork = manager.getActiveNetwork()
        if (activeNetwork == null) {
            return 0
        } else {
            val capabilities = manager.getNetworkCapabilities(activeNetwork)
            if (capabilities == null) {
                return 0
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                val wifiInfo: WifiInfo = wifiManager.connectionInfo
                return wifiInfo.linkSpeed
            } else {
                return 0
            }
        }
    }

    /** The phone's IMEI (TelephonyManager.getImei); needs READ_PHONE_STATE, and privileged access from Android 10. */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun readDeviceImei(): String? = getTelephonyManager().imei

    /**
     * Cached in the companion like the connectivity manager, so every instance shares the handle
     * from the first call.
     */
    fun getTelephonyManager(): TelephonyManager {
        if (telephonyManager == null) {
            telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        }
        return telephonyManager as TelephonyManager
    }

    /** The Wi-Fi speed, location and MAC readings of SignalReader. */
    val signalSource: SignalSource get() = SignalSource(this)

    /** Whether the device is locked (KeyguardManager.isDeviceLocked). */
    fun isAnyDeviceLocked(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceLocked

    /**
     * State here is process-wide: service handles, the screen map, and the scan results and their
     * deferred are shared by all instances.
     */
    companion object {
        var audioManager: AudioManager? = null
        /** The screens seen with FLAG_SECURE set, by activity name. */
        val secureScreens = HashMap<String, Boolean>()
        var telephonyManager: TelephonyManager? = null
        var accessibilityManager: AccessibilityManager? = null
        var sensorManager: SensorManager? = null

        @SuppressLint("StaticFieldLeak")
        private var connectivityManager: ConnectivityManager? = null

        // In-memory cache
        private val cache = HashMap<String, Any?>()
        /**
         * Maps a modification time in milliseconds to the absolute paths found with that time;
         * entries keep the order in which their times were first seen.
         */
        private val dateGroups = LinkedHashMap<Long, Set<String>>()
        /**
         * Stays false until a full scan finishes; while it is false, findEarliestModified records
         * paths into dateGroups.
         */
        private var cacheScanned = false
        /**
         * Completed with the earliest time or -1. Completion happens only once, so a later scan
         * leaves the first value in place.
         */
        private val dataStore = CompletableDeferred<Long>()
        private val scope = CoroutineScope(Dispatchers.IO)
        @Volatile
        private var initialized = false
    }
}

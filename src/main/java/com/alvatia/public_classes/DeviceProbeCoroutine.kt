/*
 * Takes one reading of the device or its environment per instance: the constructor fixes a case
 * index, and the suspend invoke picks one branch by it, which reads a settings key, queries a
 * system service, reads a file, runs a shell command or scans installed packages. The collector
 * reached through scope supplies the context and helper queries. Results come back as Any?, so the
 * caller must know the type each index yields: String, Boolean, Long, maps or WifiSecurityInfo.
 * Two branches change static state on DeviceInfoCollector. No branch catches exceptions, so a
 * failure goes to whoever called invoke.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import kotlin.text.Charsets

/** Runs the single device probe selected by [caseIndex] against the collector held by [scope]. */
class DeviceProbeCoroutine(private val scope: RootParamsCollector, private val caseIndex: Int) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // The collector is read from scope on each call rather than kept in a field.
        val deviceInfoCollector = scope.collector.value
        val context = deviceInfoCollector.context
        return when (caseIndex) {
            0 -> Settings.Global.getString(context.contentResolver, "transition_animation_scale")
            1 -> "${deviceInfoCollector.getWifiLinkSpeed()} Mbps"
            2 -> {
                // Only the first line of output is kept; no output yields null. The finally block
                // destroys the process even when reading throws.
                val process = Runtime.getRuntime().exec("uname -s")
                try {
                    val inputStream = process.inputStream
                    val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
                    val line = reader.use { it.readLine() }
                    line
                } finally {
                    process.destroy()
                }
            }
            // This only checks that an adapter exists; case 5 also needs it switched on.
            3 -> NfcAdapter.getDefaultAdapter(context) != null
            4 -> {
                val connectivityManager = deviceInfoCollector.getConnectivityManager()
                // This is true only on Wi-Fi with a link speed of at least 25: 24 Mbps on Wi-Fi
                // gives false, and so does mobile data at any speed.
                val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // Transport 1 is Wi-Fi.
                capabilities != null && capabilities.hasTransport(1) && deviceInfoCollector.getWifiLinkSpeed() >= 25
            }
            5 -> {
                val adapter = NfcAdapter.getDefaultAdapter(context)
                adapter != null && adapter.isEnabled
            }
            6 -> {
                // The file's number is divided by 1000, so "2400000" becomes "2400.0 MHz". A
                // missing file or a non-integer value throws.
                val maxFrequency = File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").readText().trim().toInt() / 1000.0
                "$maxFrequency MHz"
            }
            7 -> {
                // With no current activity, or a screen without the flag, the map is returned
                // unchanged.
                val activity = IdentityManager.instance?.activityRef?.get() as Activity?
                val screen = activity?.javaClass?.simpleName
                // 0x2000 is FLAG_SECURE: remember screens that block screenshots.
                if (activity != null && screen != null && (activity.window.attributes.flags and 0x2000) != 0) {
                    // The map lives on DeviceInfoCollector, so it gathers names across calls and
                    // instances. This branch only adds entries and returns the whole map, not just
                    // the current screen.
                    val secureScreens = DeviceInfoCollector.secureScreens
                    if (!secureScreens.containsKey(screen)) {
                        secureScreens[screen] = true
                    }
                }
                DeviceInfoCollector.secureScreens
            }
            8 -> {
                // The in-call state is read only when the permission check returns 0; otherwise
                // the result is false without asking the service.
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                    (context.getSystemService("telecom") as TelecomManager).isInCall
                } else {
                    false
                }
            }
            9 -> deviceInfoCollector.isAnyDeviceLocked(scope.context)
            10 -> {
                // Stream 3 is the music stream.
                (context.getSystemService("audio") as AudioManager).getStreamVolume(3) == 0
            }
            11 -> {
                // A line such as "Hardware : Foo" splits to give "Foo". With no Hardware line the
                // result is "Unknown".
                val hardwareLine = File("/proc/cpuinfo").readLines().firstOrNull { it.startsWith("Hardware") }
                hardwareLine?.split(":")?.get(1)?.trim() ?: "Unknown"
            }
            12 -> {
                val installedPackages = context.packageManager.getInstalledPackages(128)
                // Timestamps at or before 2009-01-01 are treated as placeholders.
                val threshold = 1230768000000L
                var oldest = Long.MAX_VALUE
                // A package counts only if its first install is at or after the threshold and its
                // last update is strictly after it. For a package installed exactly at the
                // threshold, the update time is used instead. So packages (threshold,
                // threshold+5000) and (threshold+3000, threshold+9000) give threshold+3000.
                for (info in installedPackages) {
                    val firstInstallTime = info.firstInstallTime
                    if (firstInstallTime >= threshold) {
                        val lastUpdateTime = info.lastUpdateTime
                        if (lastUpdateTime > threshold) {
                            if (firstInstallTime == threshold && oldest > lastUpdateTime) {
                                oldest = lastUpdateTime
                                continue
                            }
                            if (oldest > firstInstallTime && firstInstallTime != threshold) {
                                oldest = firstInstallTime
                            }
                        }
                    }
                }
                // With no packages that qualify, the result stays Long.MAX_VALUE.
                oldest
            }
            13 -> deviceInfoCollector.getMacAddresses()
            14 -> {
                if (!context.packageManager.hasSystemFeature("android.hardware.sensor.proximity")) {
                    // The SensorManager is kept in a static field on DeviceInfoCollector so later
                    // calls reuse it. The sensor is looked up only when the package manager does
                    // not declare the feature.
                    if (DeviceInfoCollector.sensorManager == null) {
                        DeviceInfoCollector.sensorManager = context.getSystemService("sensor") as SensorManager
                    }
                    val sensorManager = DeviceInfoCollector.sensorManager as SensorManager
                    // Sensor type 8 is the proximity sensor.
                    sensorManager.getDefaultSensor(8) != null
                } else {
                    true
                }
            }
            15 -> Settings.Global.getString(context.contentResolver, "window_animation_scale")
            16 -> {
                // The map stays empty when the two identifiers match. When they differ, key 110
                // holds both values, android_id first.
                val map = HashMap<Int, Any>()
                val androidId = Settings.Secure.getString(context.contentResolver, "android_id")
                if (androidId != resolveDeviceId(context)) {
                    map[110] = listOf(androidId, resolveDeviceId(context))
                }
                map
            }
            17 -> run wifi@{
                // A disabled feature gives null rather than a WifiSecurityInfo. Callers have to
                // handle both.
                if (ConfigManager.isFeatureDisabled("isUnsecuredWifiEnabled")) {
                    return@wifi null
                }
                val connectivityManager = deviceInfoCollector.getConnectivityManager()
                // Each early exit fills only the first argument and the last, with a reason text.
                // The first is false until the network is known to be Wi-Fi, and true after that.
                val activeNetwork = connectivityManager.activeNetwork
                    ?: return@wifi WifiSecurityInfo(false, null, null, null, null, "No active network")
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                    ?: return@wifi WifiSecurityInfo(false, null, null, null, null, "No network capabilities")
                if (!capabilities.hasTransport(1)) {
                    return@wifi WifiSecurityInfo(false, null, null, null, null, "Active network is not Wi-Fi")
                }
                if (Build.VERSION.SDK_INT >= 31) {
                    val info = capabilities.transportInfo as? WifiInfo
                    // Surrounding quotes are stripped, so "\"Home\"" becomes Home. A blank result
                    // or the unknown placeholder becomes a null ssid.
                    val ssid = info?.ssid?.trim('"')?.takeUnless { it.isBlank() || it == "<unknown ssid>" }
                    val securityType = info?.currentSecurityType
                    // Security type 0 is an open network.
                    val unsecured = securityType == 0
                    val wifiStandard = info?.wifiStandard
                    return@wifi WifiSecurityInfo(
                        true,
                        ssid,
                        unsecured,
                        info?.currentSecurityType.toString(),
                        wifiStandard,
                        "Determined from currentSecurityType=$securityType"
                    )
                }
                // Before API 31, the SSID of the connection is matched against scan results. This
                // path needs a known SSID and the location permission.
                val wifiManager = context.applicationContext.getSystemService("wifi") as WifiManager
                val connectedSsid = wifiManager.connectionInfo?.ssid?.trim('"')
                    ?.takeUnless { it.isBlank() || it == "<unknown ssid>" }
                    ?: return@wifi WifiSecurityInfo(true, null, null, null, null, "Connected SSID unknown")
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    return@wifi WifiSecurityInfo(
                        true, connectedSsid, null, null, null,
                        "Need ACCESS_FINE_LOCATION to read scan results on this Android version"
                    )
                }
                // Only the first scan result with a matching SSID is used. Duplicate entries for
                // the same name beyond that are ignored.
                val result = (wifiManager.scanResults ?: emptyList()).firstOrNull { it.SSID == connectedSsid }
                    ?: return@wifi WifiSecurityInfo(true, connectedSsid, null, null, null, "SSID not found in scan results")
                val capabilitiesText = result.capabilities ?: ""
                // A network counts as unsecured only when none of the listed tokens appears,
                // ignoring case. "[ESS]" gives true; "[WPA2-PSK-CCMP][ESS]" gives false. Null
                // capabilities are treated as empty, which gives true.
                val unsecured = !(capabilitiesText.contains("WEP", true)
                        || capabilitiesText.contains("WPA", true)
                        || capabilitiesText.contains("SAE", true)
                        || capabilitiesText.contains("OWE", true)
                        || capabilitiesText.contains("EAP", true))
                WifiSecurityInfo(
                    true,
                    connectedSsid,
                    unsecured,
                    result.capabilities,
                    null,
                    "Determined from ScanResult.capabilities='${result.capabilities}'"
                )
            }
            18 -> {
                // On API 33 and later this gives an empty string, not the setting.
                if (Build.VERSION.SDK_INT <= 32) {
                    Settings.Global.getString(context.contentResolver, "data_roaming")
                } else {
                    ""
                }
            }
            19 -> {
                val map = HashMap<String, Boolean>()
                val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                    // API 33 and later require the flags wrapper; older versions take the raw int.
                    // Both paths ask for the same value.
                    context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(4096))
                } else {
                    context.packageManager.getPackageInfo(context.packageName, 4096)
                }
                val requestedPermissions = packageInfo.requestedPermissions
                val requestedPermissionsFlags = packageInfo.requestedPermissionsFlags
                if (requestedPermissions != null && requestedPermissionsFlags != null) {
                    // The two arrays are treated as parallel, so each index pairs a permission
                    // name with its flag bits. If either array is null, the map comes back empty.
                    for (index in requestedPermissions.indices) {
                        // Flag 2 marks a granted permission.
                        map[requestedPermissions[index]] = (requestedPermissionsFlags[index] and 2) != 0
                    }
                }
                map
            }
            20 -> Settings.Secure.getString(context.contentResolver, "accessibility_enabled")
            21 -> resolveDeviceId(context)
            22 -> Settings.Secure.getString(context.contentResolver, "touch_exploration_enabled")
            23 -> Settings.Secure.getString(context.contentResolver, "default_input_method")
            24 -> Settings.System.getString(context.contentResolver, "alarm_alert")
            25 -> {
                // Below API 28 this returns an empty string instead of reading the key.
                if (Build.VERSION.SDK_INT >= 28) {
                    Settings.Secure.getString(context.contentResolver, "rtt_calling_mode")
                } else {
                    ""
                }
            }
            26 -> Build.FINGERPRINT
            27 -> context.filesDir.path
            // Any index outside 0 to 28, negative ones included, falls through to the release
            // string below.
            28 -> Settings.System.getString(context.contentResolver, "time_12_24")
            else -> Build.VERSION.RELEASE
        }
    }
}

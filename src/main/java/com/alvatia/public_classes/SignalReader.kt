/*
 * Reads one device or environment signal per instance: the constructor fixes an index, and calling
 * the object as a suspend function goes through read to one private reader. Most readers first
 * cast contextProvider.collector.value to DeviceInfoCollector, which supplies the Context,
 * system-service getters and signalSource, so a collector of another type makes those readers
 * throw ClassCastException. Results vary by index (strings, booleans, numbers, lists of
 * AccessibilityServiceInfo2 or a decoded map), so callers receive Any? and must know which index
 * produced a value. Some readers store system managers in static fields on DeviceInfoCollector,
 * and that state is shared with every other SignalReader.
 */
package com.alvatia.public_classes

import android.Manifest
import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Debug
import android.os.PowerManager
import android.provider.Settings
import android.util.Base64
import android.view.accessibility.AccessibilityManager
import androidx.core.content.ContextCompat
import com.google.gson.reflect.TypeToken
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.security.MessageDigest
import java.util.Enumeration

/**
 * Implementing suspend () -> Any? lets readers be kept in a collection and called uniformly like
 * suspending lambdas; index is fixed for the object's lifetime and alone decides which signal is
 * read.
 */
class SignalReader(
    private val contextProvider: RootParamsCollector,
    private val index: Int,
) : suspend () -> Any? {

    /**
     * Reads the device signal selected by [index].
     */
    override suspend fun invoke(): Any? = read()

    /**
     * Indices 0 through 28 each select one reader, and any other value, including a negative one,
     * falls through to readSensitiveInfo. For example, index 14 calls readGPSLatLong, which asks
     * signalSource for selector 1. Only the readers for indices 11, 14, 15 and 18 are suspend
     * functions; the rest, including the process spawn and file read, run directly on the calling
     * coroutine's thread.
     */
    suspend fun read(): Any? = when (index) {
        0 -> readDefaultBrowser()
        1 -> readAmbientTemperature()
        2 -> readBuildTime()
        3 -> readDebuggable()
        4 -> readDeviceCountryIso()
        5 -> readBatteryVoltage()
        6 -> readDeviceNetworkOperatorName()
        7 -> readDebuggerPresent()
        8 -> readNetworkInfo()
        9 -> readAppProxyHost()
        10 -> readMobileOrientation()
        11 -> readWifiSignalSpeed()
        12 -> readUsbState()
        13 -> readUsbDebugging()
        14 -> readGPSLatLong()
        15 -> getSystemBootCount()
        16 -> readNetworkType()

        17 -> getVoIPAppsOnCall()

        18 -> readWifiMACAddress()
        19 -> readWifiIPAddress()
        20 -> readRunningAccessibilityServices()
        21 -> getDnsServers()
        22 -> readTotalNumberOfCpuCores()
        23 -> readWifiName()
        24 -> readAdbWifiEnabled()
        25 -> readBootloaderState()
        26 -> readHardwareId()
        27 -> readPowerSaveMode()
        28 -> readArchitecture()
        else -> readSensitiveInfo()
    }

    /**
     * Decrypts a map stored in IdentityManager's preferences and parses it as JSON, choosing the
     * decryptor by KeyStoreSetup.keyPairValid. It returns an empty map when there is no
     * IdentityManager instance or parsing fails, and null when both stored strings are empty, so
     * null and empty carry different meanings for callers.
     */
    private fun readSensitiveInfo(): Any? {
        // The collector is made even though its result is discarded.
        contextProvider.collector.value as DeviceInfoCollector
        val store = IdentityManager.instance
        val map: HashMap<String, Any>?
        if (store != null) {
            val preferences = store.prefs
            // Both branches read the same two preference keys. This one decrypts with AesEncryptor
            // and a key from generateKey, then unescapes the text. The other branch Base64-decodes
            // the IV and hands it to IvDecryptor.
            if (KeyStoreSetup.keyPairValid) {
                val data = preferences.getString(
                    store.context.getString(com.valvalor.R.string.encrypted_airplane_data), ""
                )
                val iv = preferences.getString(
                    store.context.getString(com.valvalor.R.string.encrypted_airplane_iv_key), ""
                )
                // Decryption is tried when either stored string is non-empty. Only when both are
                // missing or empty does the result become null.
                map = if (!data.isNullOrEmpty() || !iv.isNullOrEmpty()) {
                    val decrypted =
                        AesEncryptor.decrypt(data.toString(), iv.toString(), AesEncryptor.generateKey())
                    // the decrypted payload is an escaped, quoted JSON string
                    val json = decrypted?.replace("\\", "")?.trim('"') ?: ""
                    try {
                        // The anonymous TypeToken subclass keeps the HashMap<String, Any> type
                        // arguments available to Gson at runtime. Gson's default mapping for Any
                        // turns JSON numbers into Double.
                        val type = object : TypeToken<HashMap<String, Any>>() {}.type
                        // For empty input Gson returns null, and assigning that to the non-null
                        // declaration throws. The catch below then turns it into an empty map.
                        val parsed: HashMap<String, Any> = store.gson.fromJson(json, type)
                        parsed
                    } catch (e: Exception) {
                        // Malformed JSON, or any other exception from parsing, becomes an empty
                        // map instead of reaching the caller.
                        HashMap()
                    }
                } else {
                    null
                }
            } else {
                val data = preferences.getString(
                    store.context.getString(com.valvalor.R.string.encrypted_airplane_data), ""
                )
                val iv = preferences.getString(
                    store.context.getString(com.valvalor.R.string.encrypted_airplane_iv_key), ""
                )
                map = if (!data.isNullOrEmpty() || !iv.isNullOrEmpty()) {
                    // The IV is decoded as Base64 without line wrapping. This call sits outside
                    // the try, so an exception from decoding or decrypting propagates to the
                    // caller rather than producing an empty map.
                    val decrypted = IvDecryptor.decrypt(data.orEmpty(), Base64.decode(iv, Base64.NO_WRAP))
                    try {
                        val type = object : TypeToken<HashMap<String, Any>>() {}.type
                        // The decrypted text goes to Gson unchanged. Unlike the other branch,
                        // nothing is unescaped or trimmed, so it has to be plain JSON already.
                        val parsed: HashMap<String, Any> = store.gson.fromJson(decrypted, type)
                        parsed
                    } catch (e: Exception) {
                        HashMap()
                    }
                } else {
                    null
                }
            }
        } else {
            map = HashMap()
        }
        return map
    }

    /**
     * Runs uname -m in a child process and returns the first output line, or null if nothing was
     * printed. The finally block closes the remaining streams and ends the process whether reading
     * succeeded or threw. An IOException from exec itself reaches the caller.
     */
    private fun readArchitecture(): Any? {
        contextProvider.collector.value as DeviceInfoCollector
        val process = Runtime.getRuntime().exec("uname -m")
        return try {
            process.inputStream.bufferedReader().use { it.readLine() }
        } finally {
            process.errorStream.close()
            process.outputStream.close()
            process.destroy()
            process.waitFor()
        }
    }

    /**
     * Resolves the activity that would handle a plain https view intent, restricted to
     * MATCH_DEFAULT_ONLY, and returns the label of the application owning it. The result is null
     * when nothing resolves.
     */
    private fun readDefaultBrowser(): String? {
        val context = (contextProvider.collector.value as DeviceInfoCollector).context
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"))
        val info: ResolveInfo? =
            context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val applicationInfo: ApplicationInfo? = info?.activityInfo?.applicationInfo
        return if (applicationInfo != null) {
            context.packageManager.getApplicationLabel(applicationInfo).toString()
        } else null
    }


    /**
     * Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its last
     * intent without subscribing. Example: an extra of 312 gives "31.2°C", and a missing intent or
     * extra gives "0.0°C".
     */
    private fun readAmbientTemperature(): Any? {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        val intent = coll.context.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        // battery temperature is reported in tenths of a degree Celsius
        return "${(intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10.0}\u00b0C"
    }

    /**
     * Build.TIME is the firmware build time in epoch milliseconds and is returned as a Long.
     */
    private fun readBuildTime(): Any? {
        contextProvider.collector.value as DeviceInfoCollector
        return Build.TIME
    }

    /**
     * Tests FLAG_DEBUGGABLE on this app's own ApplicationInfo, not on any other package installed
     * on the device.
     */
    private fun readDebuggable(): Boolean {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        return (coll.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }


    /**
     * Country ISO of the network the device is registered on, as TelephonyManager reports it. It
     * may be empty when no network is registered.
     */
    private fun readDeviceCountryIso(): String? = (contextProvider.collector.value as DeviceInfoCollector)
        .getTelephonyManager()
        .networkCountryIso


    /**
     * Reads the same sticky battery intent as the temperature reader, but returns the raw integer
     * with a suffix: 4123 becomes "4123mV", and a missing intent gives "0mV".
     */
    private fun readBatteryVoltage(): Any? {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        val intent = coll.context.registerReceiver(
            null,
            android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        return (intent?.getIntExtra(
            BatteryManager.EXTRA_VOLTAGE,
            0
        ) ?: 0).toString() + "mV"        // in millivolts
    }


    /**
     * Name of the currently registered operator from TelephonyManager. It can be empty when no
     * operator is available.
     */
    private fun readDeviceNetworkOperatorName(): String? = (contextProvider.collector.value as DeviceInfoCollector)
        .getTelephonyManager()
        .networkOperatorName


    /**
     * True when a debugger is attached now or this process is waiting for one. Both checks
     * describe only this process at the moment of the call.
     */
    private fun readDebuggerPresent(): Any? {
        contextProvider.collector.value as DeviceInfoCollector
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger()
    }

    /**
     * Returns the name that DeviceInfoCollector.getTransportName gives for the active network's
     * capabilities. readNetworkType performs the same steps, so indices 8 and 16 yield the same
     * value for the same network state.
     */
    private fun readNetworkInfo(): String? {
        val coll = contextProvider.collector.value as DeviceInfoCollector

        val cm = coll.getConnectivityManager()
        // A device with no active network gets the literal message instead of null. Callers
        // comparing results must expect these messages alongside transport names.
        val network: Network = cm.activeNetwork ?: return "No active network"

        val caps = cm.getNetworkCapabilities(network) ?: return "No network capabilities"

        val type = coll.getTransportName(caps)
        coll.getTransportName(caps)
        val hasInternet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isWifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        val isCellular = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

        return type

    }


    /**
     * Returns the global HTTP proxy setting exactly as stored, or null when that setting is
     * absent.
     */
    private fun readAppProxyHost(): String? {
        return Settings.Global.getString(
            (contextProvider.collector.value as DeviceInfoCollector).context.contentResolver,
            Settings.Global.HTTP_PROXY
        )
    }

    /**
     * Any orientation value other than portrait or landscape reports "Undefined", the same label
     * as ORIENTATION_UNDEFINED.
     */
    private fun readMobileOrientation(): Any? {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        return when (coll.context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "Portrait"
            Configuration.ORIENTATION_LANDSCAPE -> "Landscape"
            Configuration.ORIENTATION_UNDEFINED -> "Undefined"
            else -> "Undefined"
        }
    }

    /**
     * Delegates to the collector's signalSource with selector 0 and the collector's context.
     * Indices 11, 14 and 18 share this path with selectors 0, 1 and 2, and signalSource defines
     * what each result means.
     */
    private suspend fun readWifiSignalSpeed(): Any? {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        return coll.signalSource.read(coll.context, 0)
    }

    /**
     * A null receiver fetches the last sticky broadcast for the USB_STATE action, if there is one.
     * With no broadcast, no extras or a false "connected" extra, the result is USB_DISCONNECTED.
     */
    private fun readUsbState(): String? {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        val intent: Intent? = coll.context.registerReceiver(
            null,
            IntentFilter("android.hardware.usb.action.USB_STATE")
        )

        val extras = intent?.extras
        return if (extras != null && extras.getBoolean("connected")) {
            "USB_CONNECTED"
        } else "USB_DISCONNECTED"


    }

    /**
     * ADB_ENABLED is read with a default of 0, so an absent setting counts as disabled. Only the
     * exact value 1 counts as enabled.
     */
    private fun readUsbDebugging(): String {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        val enabled = Settings.Global.getInt(
            coll.context.contentResolver,
            Settings.Global.ADB_ENABLED,
            0
        ) == 1

        return if (enabled) {
            "USB_DEBUGGING_ENABLED"
        } else "USB_DEBUGGING_DISABLED"
    }

    /**
     * Selector 1 on the shared signalSource. The result is passed back unchanged.
     */
    private suspend fun readGPSLatLong(): Any? {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        return coll.signalSource.read(coll.context, 1)
    }

    /**
     * Delegates to the collector's getBootCount and returns its value unchanged.
     */
    private suspend fun getSystemBootCount(): Any? {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        return coll.getBootCount()
    }

    /**
     * Same lookups and fallback messages as readNetworkInfo.
     */
    private fun readNetworkType(): String? {

        val coll = contextProvider.collector.value as DeviceInfoCollector
        val cm = coll.getConnectivityManager()

        val network: Network = cm.activeNetwork ?: return "No active network"

        val caps = cm.getNetworkCapabilities(network) ?: return "No network capabilities"
        val type = coll.getTransportName(caps)
        coll.getTransportName(caps)
        val hasInternet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isWifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        val isCellular = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

        return type

    }

    /**
     * Returns true if the audio mode is in communication or in call,
     * or null when the check is disabled or no AudioManager is available.
     */
    private fun getVoIPAppsOnCall(): Boolean? {
        // The cast runs before the feature check, so a collector of the wrong type throws even
        // when the feature is disabled.
        val coll = contextProvider.collector.value as DeviceInfoCollector
        if (ConfigManager.isFeatureDisabled("isVoIpAppsOnCall")) {
            return null
        }
        // The AudioManager is cached on DeviceInfoCollector after the first lookup so later calls
        // reuse it. If the service lookup or cast yields null, the cache stays null, the lookup
        // repeats next time and the method returns null.
        var manager = DeviceInfoCollector.audioManager
        if (manager == null) {
            val systemService = coll.context.getSystemService("audio") as? AudioManager
            DeviceInfoCollector.audioManager = systemService
            manager = DeviceInfoCollector.audioManager
        }
        // MODE_IN_COMMUNICATION is the audio mode for VoIP or chat calls, and MODE_IN_CALL is the
        // mode for a telephony call. Any other mode, such as normal or ringtone, yields false.
        var callStateResult = manager?.run {
            this.mode == AudioManager.MODE_IN_COMMUNICATION || this.mode == AudioManager.MODE_IN_CALL
        }
        return callStateResult
    }

    /**
     * Selector 2 on the shared signalSource, returned unchanged.
     */
    private suspend fun readWifiMACAddress(): Any? {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        return coll.signalSource.read(coll.context, 2)
    }


    /**
     * Walks every network interface, not only Wi-Fi, so the first non-loopback IPv4 address found
     * may belong to another interface such as mobile data. Which one wins follows the order
     * NetworkInterface enumerates them.
     */
    private fun readWifiIPAddress(): Any? {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        val interfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()

        // first non-loopback IPv4 address, or an empty string
        return interfaces.toList().flatMap { intf ->
            intf.inetAddresses.toList()
                .filter { !it.isLoopbackAddress }
                .filterIsInstance<Inet4Address>()
                .map { it.hostAddress }
        }.firstOrNull().orEmpty()

    }

    /**
     * Builds one AccessibilityServiceInfo2 for each enabled accessibility service. It turns the
     * integer bit fields into lists of names and copies service and application metadata into the
     * package's own record types. The list is empty when detection is off, no AccessibilityManager
     * is available or the platform returns no services.
     */
    private fun readRunningAccessibilityServices(): Any? {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        val context = coll.context
        val serviceInfos: MutableList<AccessibilityServiceInfo2> = mutableListOf()
        // Detection runs when config is null or the flag is true. Only an explicit false skips it
        // and returns the empty list.
        if (ConfigManager.config?.detectAccessibilityDetails != false) {
            // Same caching as the audio manager: the first successful lookup is stored on
            // DeviceInfoCollector and shared by later calls.
            var manager = DeviceInfoCollector.accessibilityManager
            if (manager == null) {
                val systemService =
                    context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
                DeviceInfoCollector.accessibilityManager = systemService
                manager = DeviceInfoCollector.accessibilityManager
            }
            if (manager != null) {
                // FEEDBACK_ALL_MASK requests services of every feedback kind, so no enabled
                // service is filtered out by how it gives feedback.
                val services = manager.getEnabledAccessibilityServiceList(
                    AccessibilityServiceInfo.FEEDBACK_ALL_MASK
                )
                if (services != null) {
                    for (info in services) {
                        val flags = info.flags
                        val flagNames = arrayListOf<String>()
                        // Each tested bit adds the label beside it, and bits without a line, such
                        // as 0x100 and 0x200, are dropped. Example: flags 0x12 sets bits 0x2 and
                        // 0x10, giving FLAG_INCLUDE_NOT_IMPORTANT_VIEWS then FLAG_REPORT_VIEW_IDS.
                        if ((flags and 0x1) != 0) flagNames.add("DEFAULT")
                        if ((flags and 0x2) != 0) flagNames.add("FLAG_INCLUDE_NOT_IMPORTANT_VIEWS")
                        if ((flags and 0x4) != 0) flagNames.add("FLAG_REQUEST_TOUCH_EXPLORATION_MODE")
                        if ((flags and 0x8) != 0) flagNames.add("FLAG_REQUEST_ENHANCED_WEB_ACCESSIBILITY")
                        if ((flags and 0x10) != 0) flagNames.add("FLAG_REPORT_VIEW_IDS")
                        if ((flags and 0x20) != 0) flagNames.add("FLAG_REQUEST_FILTER_KEY_EVENTS")
                        if ((flags and 0x40) != 0) flagNames.add("FLAG_RETRIEVE_INTERACTIVE_WINDOWS")
                        if ((flags and 0x80) != 0) flagNames.add("FLAG_ENABLE_ACCESSIBILITY_VOLUME")
                        if ((flags and 0x400) != 0) flagNames.add("FLAG_REQUEST_SHORTCUT_WARNING_DIALOG_SPOKEN_FEEDBACK")
                        if ((flags and 0x800) != 0) flagNames.add("FLAG_SERVICE_HANDLES_DOUBLE_TAP")
                        if ((flags and 0x1000) != 0) flagNames.add("FLAG_REQUEST_MULTI_FINGER_GESTURES")
                        if ((flags and 0x2000) != 0) flagNames.add("FLAG_REQUEST_2_FINGER_PASSTHROUGH")
                        if ((flags and 0x8000) != 0) flagNames.add("FLAG_INPUT_METHOD_EDITOR")
                        val eventTypes = info.eventTypes
                        val eventTypeNames = arrayListOf<String>()
                        // Event types are decoded the same way, in ascending bit order. Example:
                        // 0x21 gives TYPE_VIEW_CLICKED then TYPE_WINDOW_STATE_CHANGED.
                        if ((eventTypes and 0x1) != 0) eventTypeNames.add("TYPE_VIEW_CLICKED")
                        if ((eventTypes and 0x2) != 0) eventTypeNames.add("TYPE_VIEW_LONG_CLICKED")
                        if ((eventTypes and 0x4) != 0) eventTypeNames.add("TYPE_VIEW_SELECTED")
                        if ((eventTypes and 0x8) != 0) eventTypeNames.add("TYPE_VIEW_FOCUSED")
                        if ((eventTypes and 0x10) != 0) eventTypeNames.add("TYPE_VIEW_TEXT_CHANGED")
                        if ((eventTypes and 0x20) != 0) eventTypeNames.add("TYPE_WINDOW_STATE_CHANGED")
                        if ((eventTypes and 0x40) != 0) eventTypeNames.add("TYPE_NOTIFICATION_STATE_CHANGED")
                        if ((eventTypes and 0x80) != 0) eventTypeNames.add("TYPE_VIEW_HOVER_ENTER")
                        if ((eventTypes and 0x100) != 0) eventTypeNames.add("TYPE_VIEW_HOVER_EXIT")
                        if ((eventTypes and 0x200) != 0) eventTypeNames.add("TYPE_TOUCH_EXPLORATION_GESTURE_START")
                        if ((eventTypes and 0x400) != 0) eventTypeNames.add("TYPE_TOUCH_EXPLORATION_GESTURE_END")
                        if ((eventTypes and 0x800) != 0) eventTypeNames.add("TYPE_WINDOW_CONTENT_CHANGED")
                        if ((eventTypes and 0x1000) != 0) eventTypeNames.add("TYPE_VIEW_SCROLLED")
                        if ((eventTypes and 0x2000) != 0) eventTypeNames.add("TYPE_VIEW_TEXT_SELECTION_CHANGED")
                        if ((eventTypes and 0x4000) != 0) eventTypeNames.add("TYPE_ANNOUNCEMENT")
                        if ((eventTypes and 0x8000) != 0) eventTypeNames.add("TYPE_VIEW_ACCESSIBILITY_FOCUSED")
                        if ((eventTypes and 0x10000) != 0) eventTypeNames.add("TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED")
                        if ((eventTypes and 0x20000) != 0) eventTypeNames.add("TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY")
                        if ((eventTypes and 0x40000) != 0) eventTypeNames.add("TYPE_GESTURE_DETECTION_START")
                        if ((eventTypes and 0x80000) != 0) eventTypeNames.add("TYPE_GESTURE_DETECTION_END")
                        if ((eventTypes and 0x100000) != 0) eventTypeNames.add("TYPE_TOUCH_INTERACTION_START")
                        if ((eventTypes and 0x200000) != 0) eventTypeNames.add("TYPE_TOUCH_INTERACTION_END")
                        if ((eventTypes and 0x400000) != 0) eventTypeNames.add("TYPE_WINDOWS_CHANGED")
                        if ((eventTypes and 0x800000) != 0) eventTypeNames.add("TYPE_VIEW_CONTEXT_CLICKED")
                        if ((eventTypes and 0x1000000) != 0) eventTypeNames.add("TYPE_ASSIST_READING_CONTEXT")
                        if ((eventTypes and 0x2000000) != 0) eventTypeNames.add("TYPE_SPEECH_STATE_CHANGE")
                        val feedbackType = info.feedbackType
                        val feedbackTypeNames = arrayListOf<String>()
                        // Feedback types use the same scheme. Example: 0x5 gives FEEDBACK_SPOKEN
                        // and FEEDBACK_AUDIBLE.
                        if ((feedbackType and 0x1) != 0) feedbackTypeNames.add("FEEDBACK_SPOKEN")
                        if ((feedbackType and 0x2) != 0) feedbackTypeNames.add("FEEDBACK_HAPTIC")
                        if ((feedbackType and 0x4) != 0) feedbackTypeNames.add("FEEDBACK_AUDIBLE")
                        if ((feedbackType and 0x8) != 0) feedbackTypeNames.add("FEEDBACK_VISUAL")
                        if ((feedbackType and 0x10) != 0) feedbackTypeNames.add("FEEDBACK_GENERIC")
                        if ((feedbackType and 0x20) != 0) feedbackTypeNames.add("FEEDBACK_BRAILLE")
                        val capabilities = info.capabilities
                        val capabilityNames = arrayListOf<String>()
                        // Capabilities use the same scheme. Example: 0x21 gives
                        // CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT and
                        // CAPABILITY_CAN_PERFORM_GESTURES.
                        if ((capabilities and 0x1) != 0) capabilityNames.add("CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT")
                        if ((capabilities and 0x2) != 0) capabilityNames.add("CAPABILITY_CAN_REQUEST_TOUCH_EXPLORATION")
                        if ((capabilities and 0x4) != 0) capabilityNames.add("CAPABILITY_CAN_REQUEST_ENHANCED_WEB_ACCESSIBILITY")
                        if ((capabilities and 0x8) != 0) capabilityNames.add("CAPABILITY_CAN_REQUEST_FILTER_KEY_EVENTS")
                        if ((capabilities and 0x10) != 0) capabilityNames.add("CAPABILITY_CAN_CONTROL_MAGNIFICATION")
                        if ((capabilities and 0x20) != 0) capabilityNames.add("CAPABILITY_CAN_PERFORM_GESTURES")
                        if ((capabilities and 0x40) != 0) capabilityNames.add("CAPABILITY_CAN_REQUEST_FINGERPRINT_GESTURES")
                        if ((capabilities and 0x80) != 0) capabilityNames.add("CAPABILITY_CAN_TAKE_SCREENSHOT")
                        // Fields from later API levels are read only on those levels. Older
                        // devices get fixed fallbacks of 0, an empty string, false or -1, so every
                        // record has the same shape.
                        val nonInteractiveUiTimeoutMillis =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) info.nonInteractiveUiTimeoutMillis else 0
                        val interactiveUiTimeoutMillis =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) info.interactiveUiTimeoutMillis else 0
                        val tileServiceName =
                            if (Build.VERSION.SDK_INT >= 33) info.tileServiceName else ""
                        val isAccessibilityTool =
                            if (Build.VERSION.SDK_INT >= 31) info.isAccessibilityTool else false
                        val summary =
                            info.loadSummary(context.packageManager).toString()
                        val settingsActivityName = info.settingsActivityName
                        val notificationTimeout = info.notificationTimeout
                        val packageNames = info.packageNames?.toList() ?: listOf()
                        var id = info.id
                        var serviceInfo = info.resolveInfo.serviceInfo
                        // resolveName and serviceName both come from serviceInfo.name, so
                        // ServiceResolveInfo and its ServiceInfo2 always carry the same name.
                        var resolveName = serviceInfo.name
                        var serviceName = serviceInfo.name
                        var packageName = serviceInfo.packageName
                        var processName = serviceInfo.processName
                        var permission = serviceInfo.permission
                        var serviceEnabled = serviceInfo.enabled
                        var exported = serviceInfo.exported
                        var applicationInfo = serviceInfo.applicationInfo
                        var appName = applicationInfo.name
                        var appPermission = applicationInfo.permission
                        var appPackageName = applicationInfo.packageName
                        var className = applicationInfo.className
                        var appProcessName = applicationInfo.processName
                        val compileSdkVersion =
                            if (Build.VERSION.SDK_INT >= 31) applicationInfo.compileSdkVersion else -1
                        val minSdkVersion = if (Build.VERSION.SDK_INT >= 31) applicationInfo.minSdkVersion else -1
                        val targetSdkVersion = applicationInfo.targetSdkVersion
                        val appComponentFactory =
                            if (Build.VERSION.SDK_INT >= 31) applicationInfo.appComponentFactory else ""
                        val appEnabled = applicationInfo.enabled
                        val taskAffinity = applicationInfo.taskAffinity
                        val dataDir = applicationInfo.dataDir
                        val sourceDir = applicationInfo.sourceDir
                        val publicSourceDir = applicationInfo.publicSourceDir
                        val nativeLibraryDir = applicationInfo.nativeLibraryDir
                        val deviceProtectedDataDir = applicationInfo.deviceProtectedDataDir
                        val storageUuid = applicationInfo.storageUuid.toString()
                        // The nested records follow the platform objects: ServiceResolveInfo wraps
                        // ServiceInfo2, which wraps this package's ApplicationInfo. The class is
                        // fully qualified because the imported android ApplicationInfo has the
                        // same simple name.
                        var resolveInfo = ServiceResolveInfo(
                            resolveName, ServiceInfo2(
                                serviceName,
                                packageName,
                                processName,
                                permission,
                                serviceEnabled,
                                exported,
                                com.alvatia.public_classes.ApplicationInfo(
                                    appName,
                                    appPermission,
                                    appPackageName,
                                    className,
                                    appProcessName,
                                    compileSdkVersion,
                                    minSdkVersion,
                                    targetSdkVersion,
                                    appComponentFactory,
                                    appEnabled,
                                    taskAffinity,
                                    dataDir,
                                    sourceDir,
                                    publicSourceDir,
                                    nativeLibraryDir,
                                    deviceProtectedDataDir,
                                    storageUuid
                                )
                            )
                        )
                        // Records are appended in the order the manager returned the services.
                        serviceInfos.add(
                            AccessibilityServiceInfo2(
                                eventTypes = eventTypeNames,
                                packageNames = packageNames,
                                feedbackTypes = feedbackTypeNames,
                                notificationTimeout = notificationTimeout,
                                nonInteractiveUiTimeout = nonInteractiveUiTimeoutMillis,
                                interactiveUiTimeout = interactiveUiTimeoutMillis,
                                flags = flagNames,
                                id = id,
                                resolveInfo = resolveInfo,
                                settingsActivityName = settingsActivityName,
                                tileServiceName = tileServiceName,
                                summary = summary,
                                isAccessibilityTool = isAccessibilityTool,
                                capabilities = capabilityNames
                            )
                        )
                    }
                }
            }
        }
        return serviceInfos
    }


    /**
     * Returns the active network's DNS server addresses as the list's toString form: square
     * brackets with comma-space separators, or "[]" when there are no link properties. An address
     * whose hostAddress is null contributes an empty entry.
     */
    private fun getDnsServers(): Any? {
        val collector = contextProvider.collector.value as DeviceInfoCollector
        val servers = mutableListOf<String>()
        val connectivityManager = collector.getConnectivityManager()

        // Get active network
        val network = connectivityManager.activeNetwork
        // Get LinkProperties for the active network
        val linkProperties = connectivityManager.getLinkProperties(network)
        linkProperties?.let {
            for (dnsAddress in it.dnsServers) {
                servers.add(dnsAddress.hostAddress ?: "")
            }
        }
        return servers.toString()
    }

    /**
     * Counts processors available to the runtime at this moment, which can be fewer than the cores
     * physically present, and returns the count as a string.
     */
    private fun readTotalNumberOfCpuCores(): Any? =
        (contextProvider.collector.value as DeviceInfoCollector).let { Runtime.getRuntime().availableProcessors().toString() }

    /**
     * Returns the SSID only when fine location is granted, and an empty string otherwise. When the
     * platform can decode the SSID as UTF-8, it arrives wrapped in double quotes, and this code
     * keeps the quotes.
     */
    private fun readWifiName(): Any? {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        if (ContextCompat.checkSelfPermission(
                coll.context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val wifiManager =
                coll.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo: WifiInfo? = wifiManager.connectionInfo
            val ssid = if (wifiInfo != null) wifiInfo.ssid else "" // SSID is only readable with the location permission
            return ssid
        }
        return ""
    }

    /**
     * Reads the global setting by its raw key name. Unlike the USB debugging reader, any non-zero
     * value counts as enabled, and an absent setting counts as disabled.
     */
    private fun readAdbWifiEnabled(): Any? {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        return Settings.Global.getInt(
            coll.context.contentResolver,
            "adb_wifi_enabled",
            0
        ) != 0 // true if ADB over Wi-Fi is ON
    }

    /**
     * Checks the properties in map order and reports unlocked as soon as one holds a listed value.
     * Empty properties are skipped, and locked is reported only after every entry fails to match.
     * Example: ro.boot.verifiedbootstate of "orange" returns unlocked at the third entry, while
     * "green" moves on to the next key.
     */
    private fun readBootloaderState(): Any? {
        (contextProvider.collector.value as DeviceInfoCollector).let { coll ->
            // system properties and the values that indicate an unlocked bootloader
            val props = mapOf(
                "ro.boot.vbmeta.device_state" to arrayOf("unlocked"),
                "vendor.boot.vbmeta.device_state" to arrayOf("unlocked"),
                "ro.boot.verifiedbootstate" to arrayOf("orange", "yellow"),
                "ro.boot.flash.locked" to arrayOf("0"),
                "ro.vendor.boot.warranty_bit" to arrayOf("1"),
                "ro.boot.warranty_bit" to arrayOf("1"),
                "ro.warranty_bit" to arrayOf("1"),
                "ro.vendor.warranty_bit" to arrayOf("1"),
                "ro.boot.veritymode" to arrayOf("disabled")
            )
            props.forEach { (k, vals) ->
                val systemProperties =
                    coll.context.classLoader.loadClass("android.os.SystemProperties")
                val invoke =
                    systemProperties.getMethod("get", String::class.java).invoke(systemProperties, k) as String
                val value = invoke.ifEmpty { null }
                value ?: return@forEach
                // Values are trimmed before comparing, and matching is exact and case-sensitive,
                // so "Unlocked" would not count.
                if (vals.any { invoke.trim() == it }) {
                    return "BOOTLOADER_STATE_UNLOCKED"
                }
            }
        }
        return "BOOTLOADER_STATE_LOCKED"

    }

    /**
     * Hashes the full text of /proc/cpuinfo, so any change in that text changes the result. Each
     * digest byte is formatted as two lowercase hex digits, giving 64 characters. A read failure
     * throws to the caller.
     */
    private fun readHardwareId(): String? {
        (contextProvider.collector.value as DeviceInfoCollector).let {
            val path = "/proc/cpuinfo"
            val raw = File(path).readText()

            // SHA-256 of the CPU info, as a hex string
            val hashed = MessageDigest.getInstance("SHA-256")
                .digest(raw.toByteArray())
                .joinToString("") { "%02x".format(it) }
            return hashed
        }
    }

    /**
     * The as cast throws if the power service lookup returns null, instead of returning null.
     */
    private fun readPowerSaveMode(): Any? {
        val coll = contextProvider.collector.value as DeviceInfoCollector
        val pm = coll.context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isPowerSaveMode // true if battery saver is ON

    }


}

package com.alvatia.public_classes

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.nfc.NfcAdapter
import android.os.Build
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Collects the device's signals into DeviceParams: identity, build, settings, network and the
 * root, VPN, emulator, tampering, clone and dangerous-app checks and the SIMs, each read from the
 * device as it is now.
 */
class DeviceParamsCollector(private val context: Context) {

    @Suppress("UNCHECKED_CAST")
    suspend fun deviceParams(request: AppContext): DeviceParams {
        val androidId = DeviceUtils.readAndroidId(context) ?: ""
        // The holder whose DeviceInfoCollector and checks the signal readers (DeviceInfoCollector6,
        // DeviceInfoCoroutine and their tasks) share.
        val holder = RootParamsCollector(context)
        val signals = DeviceInfoCollector6(holder, request)
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val nfc = NfcAdapter.getDefaultAdapter(context)
        // The holder's detectors: its VPN, remote-control and mirroring checks (FeatureCheck) and the
        // install referrer below.
        val utmFetcher = holder.lazyRootChecker.value
        val isVpn = signals.isVpnEnabled() as Boolean
        val proxy = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).defaultProxy
        // The root checks of RootCheckCoroutine: su and magisk binaries, test-keys, the config's
        // dangerous (root manager) apps, and the SDK's keystore pair gone after it was made.
        val rootDetector = RootDetector(context)
        val isRooted = rootDetector.lazySuCheck() == true || rootDetector.lazyMagiskCheck() == true ||
            rootDetector.lazyTestKeysCheck() || rootDetector.lazyDangerousMagiskPack().isNotEmpty() ||
            rootDetector.keyPairCheck()
        // Root cloaks and Substrate (the config's list), Xposed, EdXposed, VirtualXposed and TaiChi installers.
        val scanner = ApkScanner(context, 4)
        val hookPackages = rootDetector.lazyCloakingPack() + rootDetector.findInstalledPackages(
            HookFrameworkDetector.xposedInstallerPackages
        ) + (coroutineScope(TaiChiDetectionTask(scanner, null, 3)) as List<*>)
        // DetectionCheck: VirtualXposed and SandHook files, hooking properties, the guarded call;
        // TaiChi's Epic classes and files, Riru's executables and loader properties.
        val hookFiles = (DetectionCheck(1).run() as List<*>) + (DetectionCheck(6).run() as List<*>) +
            (coroutineScope(TaiChiDetectionTask(scanner, null, 0)) as List<*>) +
            (coroutineScope(TaiChiDetectionTask(scanner, null, 1)) as List<*>) +
            (coroutineScope(RiruDetectionJob(scanner, null, 0)) as List<*>) +
            (coroutineScope(RiruDetectionJob(scanner, null, 1)) as List<*>)
        // The hooking scan (SessionUploadRequest): its nine checks, of which a framework found
        // raises the kill flags; with them the cloaks, installers and files above and the guarded call.
        val hooking = coroutineScope { SessionUploadRequest(request, SessionMetadata(context)).invoke(this) }
        val isHooking = hooking.isHooking || hookPackages.isNotEmpty() || hookFiles.isNotEmpty() || DetectionCheck(0).run() == true ||
            coroutineScope(TaiChiDetectionTask(scanner, null, 2)) == true || coroutineScope(RiruDetectionJob(scanner, null, 2)) == true
        val mockLocation = DeviceInfoCoroutine(holder, request, 2).run() as MockLocationResponse
        val androidData = AndroidDataRequest(
            packageName = context.packageName,
            androidId = androidId,
            isEmulator = DeviceInfoCollector(context).isEmulator(),
            isProxy = proxy != null,
            isRemoteControlProvider = signals.isRemoteControlProvider() as Boolean,
            isVpn = isVpn,
            operatorName = telephony?.networkOperatorName,
            installedPath = context.applicationInfo.sourceDir ?: "",
            build = AndroidBuildData(
                Build.BRAND, Build.DEVICE, Build.FINGERPRINT, Build.MODEL, Build.MANUFACTURER, Build.HARDWARE,
                Build.PRODUCT, Build.BOARD, Build.BOOTLOADER, Build.VERSION.SECURITY_PATCH, Build.ID, Build.DISPLAY
            ),
            sha1 = DeviceInfoCoroutine(holder, request, 7).run() as String?,
            developerEnabled = Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0,
            isRooted = isRooted,
            isGeoSpoofed = mockLocation.isMockLocation == true || mockLocation.isMockLocationDisabledByHooking == true ||
                mockLocation.isLocationSpoofedByHooking == true,
            isCtsProfileMatch = null,
            isBasicIntegrity = null,
            isGooglePlayServicesPresent = isInstalled("com.google.android.gms"),
            // The extra root probes (RootParamsCollector); null when their collection failed.
            rootData = RootParamsCollector(context).launchColdStart().await() ?: PolicyState(
                ProbeResult.METHOD_UNAVAILABLE, ProbeResult.METHOD_UNAVAILABLE, ProbeResult.METHOD_UNAVAILABLE,
                emptyList(), AppPresenceChecker(context).detectInstalled(), DetectionStatus.METHOD_UNAVAILABLE
            ),
            isHooking = isHooking,
            isAppTampering = TamperingDetector(context).isAppTampering(request),
            isDeviceLocked = (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?)?.isDeviceLocked,
            // KycCheckCoroutine's cloned-app check (ClonedAppTask): a clone runs as another user.
            isCloned = signals.isCloned() as Boolean,
            gpsLocation = DeviceInfoCoroutine(holder, request, 4).run() as GpsLocationData?,
            nfcAvailable = nfc != null,
            nfcEnabled = nfc?.isEnabled == true,
            onCall = audio.mode == AudioManager.MODE_IN_CALL || audio.mode == AudioManager.MODE_IN_COMMUNICATION,
            audioMuteStatus = audio.isStreamMute(AudioManager.STREAM_MUSIC),
            proximitySensor = (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?)
                ?.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null,
            isScreenBeingMirrored = signals.isScreenBeingMirrored() as Boolean,
            explanationData = ExplanationData(
                null,
                (hookPackages + hookFiles).joinToString(),
                hooking,
                mockLocation
            ),
            // The install referrer's answer, when the config enables it.
            utmParamsData = if (ConfigManager.config?.utmParamsEnabled == true) utmFetcher.fetchUtmParams(null) else null,
            isVoIpAppsOnCall = signals.isVoIpAppsOnCall() as Boolean?,
            appSetId = DeviceInfoCoroutine(holder, request, 10).run() as Map<String, String>?,
            // The ANDROID_ID read through Settings and straight from the settings provider, when they differ.
            spoofedIdentifiers = DeviceIdUtils.resolve("getSpoofedIdentifiers", request.appId, emptyMap<Int, ArrayList<String>>(), DeviceProbeCoroutine(holder, 16)),
            airplaneModeStates = signals.getAirplaneModeChanged() as Map<String, Any>?
        )
        // The identifiers (DeviceInfoCollector5), with the GSF, Widevine and advertising ids and the
        // MAC addresses read alongside (collectIds casts each to a non-null value).
        val ids = coroutineScope {
            DeviceInfoCollector5(
                request,
                async { DeviceInfoCoroutine(holder, request, 5).run() ?: "" },
                async { DeviceInfoCoroutine(holder, request, 9).run() ?: "" },
                async { signals.getAdsId() ?: "" },
                async { signals.getMacAddresses() ?: emptyMap<String, String>() },
                holder
            ).collectIds()
        }
        val network = NetworkData(
            transportType(), isVpn, proxy?.host, telephony?.networkOperatorName, telephony?.networkCountryIso, simInfo()
        )
        return DeviceParams(androidData, DeviceIdRawData(ids), network)
    }

    /** The active SIM subscriptions (READ_PHONE_STATE); empty without the permission. */
    private fun simInfo(): List<SimInfo> {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return emptyList()
        }
        val subscriptions = context.getSystemService(SubscriptionManager::class.java)?.activeSubscriptionInfoList ?: return emptyList()
        return subscriptions.map {
            SimInfo(it.subscriptionId, it.simSlotIndex, it.carrierId, it.carrierName?.toString(), it.mccString, it.mncString, it.isEmbedded)
        }
    }

    private fun isInstalled(packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun transportType(): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) } ?: return "None"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            else -> "Unknown"
        }
    }
}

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

    suspend fun deviceParams(request: AppContext): DeviceParams {
        val androidId = DeviceUtils.readAndroidId(context) ?: ""
        // The holder whose DeviceInfoCollector the first-commit signal readers share.
        val holder = RootParamsCollector(context)
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val nfc = NfcAdapter.getDefaultAdapter(context)
        // The VPN, remote-control and mirroring checks of FeatureCheck over UtmParamsFetcher's detectors.
        val utmFetcher = UtmParamsFetcher(context, DeviceSignalsApi(context))
        val isVpn = FeatureCheck(utmFetcher, request, 0).invoke()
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
        val mockLocation = MockLocationDetector(context).checkMockLocation(request)
        val androidData = AndroidDataRequest(
            packageName = context.packageName,
            androidId = androidId,
            isEmulator = DeviceInfoCollector(context).isEmulator(),
            isProxy = proxy != null,
            isRemoteControlProvider = FeatureCheck(utmFetcher, request, 2).invoke(),
            isVpn = isVpn,
            operatorName = telephony?.networkOperatorName,
            installedPath = context.applicationInfo.sourceDir ?: "",
            build = AndroidBuildData(
                Build.BRAND, Build.DEVICE, Build.FINGERPRINT, Build.MODEL, Build.MANUFACTURER, Build.HARDWARE,
                Build.PRODUCT, Build.BOARD, Build.BOOTLOADER, Build.VERSION.SECURITY_PATCH, Build.ID, Build.DISPLAY
            ),
            sha1 = DeviceIdUtils.resolve<String?>("getSHA1", request.appId, "", DeviceInfoCollector9(holder, request, 6)),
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
            isCloned = coroutineScope(KycCheckCoroutine(utmFetcher, request, null, 2)) as Boolean,
            gpsLocation = null,
            nfcAvailable = nfc != null,
            nfcEnabled = nfc?.isEnabled == true,
            onCall = audio.mode == AudioManager.MODE_IN_CALL || audio.mode == AudioManager.MODE_IN_COMMUNICATION,
            audioMuteStatus = audio.isStreamMute(AudioManager.STREAM_MUSIC),
            proximitySensor = (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?)
                ?.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null,
            isScreenBeingMirrored = FeatureCheck(utmFetcher, request, 1).invoke(),
            explanationData = ExplanationData(
                null,
                (hookPackages + hookFiles).joinToString(),
                hooking,
                mockLocation
            ),
            // The install referrer's answer, when the config enables it.
            utmParamsData = if (ConfigManager.config?.utmParamsEnabled == true) utmFetcher.fetchUtmParams(null) else null,
            isVoIpAppsOnCall = DeviceIdUtils.resolve<Boolean?>("isVoIpAppsOnCall", request.appId, false, SignalReader(holder, 17)),
            appSetId = null,
            spoofedIdentifiers = null
        )
        // The identifiers (DeviceInfoCollector5), with the GSF, Widevine and advertising ids and the
        // MAC addresses read alongside (collectIds casts each to a non-null value).
        val ids = coroutineScope {
            DeviceInfoCollector5(
                request,
                async { DeviceIdUtils.resolve<String?>("getGsfId", request.appId, "", DeviceInfoCollector9(holder, request, 5)) ?: "" },
                async { DeviceIdUtils.resolve<String?>("getWidevineDrmId", request.appId, "", DeviceInfoCollector9(holder, request, 7)) ?: "" },
                async { DeviceIdUtils.resolve<String?>("getAdsId", request.appId, "", DeviceInfoCollector9(holder, request, 1)) ?: "" },
                async { DeviceIdUtils.resolve<Any?>("getMacAddresses", request.appId, emptyMap<String, String>(), DeviceProbeCoroutine(holder, 13)) ?: emptyMap<String, String>() },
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

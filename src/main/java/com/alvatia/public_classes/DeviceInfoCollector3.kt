/*
 * Returns one device attribute per instance, chosen by the integer index given at construction.
 * Callers invoke the instance as a suspending function. Index 2 goes to the host's root check.
 * Every other index first reads the host's collector, for its context, and then reads a build
 * constant, a system setting, a system service or a serialized property report. Results are
 * untyped: strings, booleans, integers, lists or null.
 */
package com.alvatia.public_classes

import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.google.android.gms.common.GoogleApiAvailability
import java.security.Security

/** Reads one device attribute, selected by [caseIndex]. */
class DeviceInfoCollector3(
    val host: RootParamsCollector,
    val caseIndex: Int,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        // Case 2 returns before the collector below is read.
        if (caseIndex == 2) {
            return host.collectRootParams()
        }
        // Every other case reads the holder's DeviceInfoCollector.
        val collector = host.collector.value
        // Any index without its own branch, including negatives or values above 28, falls to the
        // else branch. That branch returns the default ringtone URI as a string, or null when none
        // is set.
        return when (caseIndex) {
            0 -> Build.VERSION.SECURITY_PATCH
            // System settings reads return null when the key is not set, so cases 1, 5, 8, 11, 14
            // and 16 may yield null.
            1 -> Settings.System.getString(collector.context.contentResolver, "end_button_behavior")
            3 -> Build.VERSION.SDK_INT.toString()
            4 -> Build.ID ?: ""
            5 -> Settings.System.getString(collector.context.contentResolver, "font_scale")
            6 -> System.getProperty("os.version")
            7 -> Build.DISPLAY ?: ""
            8 -> Settings.System.getString(collector.context.contentResolver, "screen_off_timeout")
            9 -> BundleDigests.DEFAULT
            // getInt falls back to 0 when the setting is missing, so an absent entry reports
            // false.
            10 -> Settings.Secure.getInt(collector.context.contentResolver, "development_settings_enabled", 0) != 0
            11 -> Settings.System.getString(collector.context.contentResolver, "auto_replace")
            // The safe cast leaves the status null when the service is unavailable. Null maps to
            // the empty string, as does status 4 or any other unlisted code.
            12 -> when ((collector.context.getSystemService("device_policy") as? DevicePolicyManager)?.storageEncryptionStatus) {
                0 -> "unsupported"
                1 -> "inactive"
                2 -> "activating"
                3 -> "active"
                5 -> "active_per_user"
                else -> ""
            }
            13 -> GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(collector.context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0
            14 -> Settings.System.getString(collector.context.contentResolver, "auto_punctuate")
            // Yields one entry per installed provider, in the order getProviders returns them, and
            // a null info string becomes empty.
            15 -> Security.getProviders().map { provider ->
                SecurityProviderEntry(provider.name, provider.info ?: "")
            }
            16 -> Settings.System.getString(collector.context.contentResolver, "time_12_24")
            // Unlike cases 12 and 20, this uses a plain cast, so a null service throws rather than
            // producing a default.
            17 -> (collector.context.getSystemService("activity") as ActivityManager).deviceConfigurationInfo.glEsVersion
            18 -> {
                val properties = PropertyStore.readAll()
                val digests = ArrayList<String>()
                for ((key, value) in properties) {
                    // The match is case-sensitive: a key ro.build.digest with value x adds the
                    // line "ro.build.digest : x", while a key containing only Digest is skipped.
                    if (key.contains("digest", false)) {
                        digests.add("$key : $value")
                    }
                }
                val report = DigestReport(digests, properties)
                // Without an IdentityManager instance, json is null, and toString turns it into
                // the text null, which is then encoded.
                val json = IdentityManager.instance?.gson?.toJson(report)
                DeviceUtils.encode(json.toString())
            }
            19 -> DeviceUtils.readAndroidId(collector.context)
            // A missing keyguard service reports false rather than throwing.
            20 -> (collector.context.getSystemService("keyguard") as? KeyguardManager)?.isKeyguardSecure ?: false
            // Reports only the first, most preferred ABI, or an empty string when the list is
            // empty.
            21 -> Build.SUPPORTED_ABIS.firstOrNull() ?: ""
            22 -> null
            23 -> Settings.Global.getString(collector.context.contentResolver, "adb_enabled")
            24 -> Runtime.getRuntime().availableProcessors()
            25 -> {
                if (ContextCompat.checkSelfPermission(collector.context, "android.permission.READ_PHONE_STATE") == 0) {
                    collector.readDeviceImei()
                }
                null
            }
            26 -> {
                // The lookup objects are still created, but no value is reported.
                /* Not in the build: needs CpuInfoSource, CpuArchitecture (exist nowhere) -- CPU lookup objects made and dropped
                CpuInfoSource(21)
                CpuArchitecture.values()
                */
                "not_supported"
            }
            27 -> (collector.context.getSystemService("audio") as AudioManager).getStreamVolume(3)
            28 -> null
            else -> RingtoneManager(collector.context).getRingtoneUri(0)?.toString()
        }
    }
}

package com.alvatia.public_classes

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaDrm
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.security.MessageDigest
import java.util.UUID

/**
 * Reads one device value, selected by [caseIndex], through the holder's DeviceInfoCollector: the
 * camera list (0), the advertising id (1), /proc/cpuinfo (2), the last known location (3), the
 * battery's full capacity (4), the GSF id (5), the SHA-1 of the app's signing certificate (6) and, for any other index, the Widevine
 * device id.
 */
class DeviceInfoCollector9(
    private val holder: RootParamsCollector,
    val request: AppContext,
    private val caseIndex: Int,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val collector = holder.collector.value
        val context = collector.context
        return when (caseIndex) {
            0 -> cameraList(context)
            // The advertising id client blocks and refuses the main thread.
            1 -> withContext(Dispatchers.IO) { AdvertisingIdClient.getAdvertisingIdInfo(context).id }
            2 -> cpuInfo()
            3 -> collector.getLocation()
            4 -> batteryFullCapacity(context)
            5 -> gsfId(context)
            6 -> signingSha1(context)
            else -> widevineId()
        }
    }

    private fun cameraList(context: Context): List<CameraInfo> {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        return manager.cameraIdList.map { id ->
            val characteristics = manager.getCameraCharacteristics(id)
            CameraInfo(
                cameraId = id,
                lensFacing = when (characteristics.get(CameraCharacteristics.LENS_FACING)) {
                    CameraCharacteristics.LENS_FACING_FRONT -> "front"
                    CameraCharacteristics.LENS_FACING_BACK -> "back"
                    else -> "unknown"
                },
                orientation = (characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0).toString()
            )
        }
    }

    /** The "key : value" lines of /proc/cpuinfo; a key seen again (one per core) keeps its last value. */
    private fun cpuInfo(): HashMap<String, String> {
        val map = HashMap<String, String>()
        File("/proc/cpuinfo").forEachLine { line ->
            val parts = line.split(":", limit = 2)
            if (parts.size == 2 && parts[0].isNotBlank()) map[parts[0].trim()] = parts[1].trim()
        }
        return map
    }

    /** The battery's full capacity in mAh, from its charge counter and charge level ("" when either is unknown). */
    private fun batteryFullCapacity(context: Context): String {
        val manager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val chargeMicroAmpHours = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        val percent = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        if (chargeMicroAmpHours <= 0 || percent <= 0) return ""
        return "${chargeMicroAmpHours / 1000L * 100 / percent} mAh"
    }

    /** The Google Services Framework id, in hex, from the gservices provider; null when it has none. */
    private fun gsfId(context: Context): String? =
        context.contentResolver.query(
            Uri.parse("content://com.google.android.gsf.gservices"), null, null, arrayOf("android_id"), null
        )?.use { cursor ->
            if (cursor.moveToFirst() && cursor.columnCount >= 2) {
                cursor.getString(1)?.toLongOrNull()?.let { java.lang.Long.toHexString(it) }
            } else {
                null
            }
        }

    /** The SHA-1 of the app's first signing certificate, as colon-separated upper-case hex. */
    private fun signingSha1(context: Context): String? {
        val packageManager = context.packageManager
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        val certificate = signatures?.firstOrNull() ?: return null
        return MessageDigest.getInstance("SHA-1").digest(certificate.toByteArray())
            .joinToString(":") { "%02X".format(it) }
    }

    /** The Widevine DRM device-unique id, in lower-case hex. */
    private fun widevineId(): String {
        val drm = MediaDrm(UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"))
        try {
            return drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID).joinToString("") { "%02x".format(it) }
        } finally {
            drm.close()
        }
    }
}

/*
 * Gathers device, app, display, power, sensor and input facts from Android system services and
 * returns them as strings, numbers, lists or small data objects. Each method first reaches the
 * DeviceInfoCollector held by rootParams through the collector getter, so that object exists
 * before any reading, even in methods that need no context. Most methods read a system service or
 * Build field once and map the raw result to a label or record. The two suspend methods hand off
 * to the collector. The accessibility manager is stored on DeviceInfoCollector by one method and
 * reused by later calls.
 */
package com.alvatia.public_classes

import android.Manifest
import android.accessibilityservice.AccessibilityServiceInfo
import android.app.ActivityManager
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.biometrics.BiometricManager
import android.hardware.fingerprint.FingerprintManager
import android.hardware.input.InputManager
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.view.Display
import android.view.WindowInsets
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import androidx.core.content.ContextCompat
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads device values through the DeviceInfoCollector of the holder's collector lazy.
 */
class DeviceInfoCollector7(val rootParams: RootParamsCollector) {

    /**
     * A getter with no backing field: every access reads rootParams.collector.value, so all
     * methods use the instance that rootParams holds, and the bare collector statements below
     * exist only to trigger this read.
     */
    private val collector: DeviceInfoCollector
        get() = rootParams.collector.value

    /**
     * Joins the Android ID, brand, model and current time in milliseconds into one labelled
     * string, hashes it with SHA-256 and returns the 32 digest bytes as 64 lowercase hex
     * characters. Because the time is included, two calls made in different milliseconds on the
     * same device give different seeds.
     */
    fun getDeviceSeed(): String {
        val context = collector.context

        val androidId = DeviceUtils.readAndroidId(context)
        val brand = Build.BRAND
        val model = Build.MODEL
        val timestamp = System.currentTimeMillis()

        // Combine into one string
        val seed = "AndroidID: $androidId, Brand: $brand, Model: $model, Time: $timestamp"
        // Hash it with SHA-256
        val digest = MessageDigest.getInstance("SHA-256").digest(seed.toByteArray(Charsets.UTF_8))
        // %02x pads every byte to two digits, so 0x0a becomes "0a" rather than "a". A negative
        // byte such as -1 is formatted as its unsigned value, giving "ff", which keeps the output
        // at exactly 64 characters.
        return digest.joinToString("") { "%02x".format(it) }
    }

    fun ensureTelephonyManager(): Any? {
        val context = collector.context
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            collector.getTelephonyManager()
        return null
    }

    fun getLocales(): List<String> {
        val context = collector.context
        // Returns the locale strings the app's asset manager reports resources for, which is not
        // the user's chosen language; getLanguage and getCountry read that instead.
        return context.assets.locales.toList()
    }

    fun getBiometricStatus(): String {
        val context: Context = collector.context

        // BiometricManager.canAuthenticate with an authenticator argument needs API 30, so older
        // devices fall back to FingerprintManager. Any result code not listed, such as a
        // temporarily unavailable sensor, maps to HARDWARE_UNAVAILABLE, and the caller receives
        // the enum constant's name.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val biometricManager = context.getSystemService(BiometricManager::class.java)
            when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
                BiometricManager.BIOMETRIC_SUCCESS -> BiometricStatus.AVAILABLE
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> BiometricStatus.NOT_ENROLLED
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> BiometricStatus.NO_HARDWARE
                BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> BiometricStatus.REQUIRES_SECURITY_UPDATE
                else -> BiometricStatus.HARDWARE_UNAVAILABLE
            }
        } else {
            @Suppress("DEPRECATION")
            val fingerprintManager = context.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager
            // The null check must come first so the property reads below are only made on a real
            // manager; a missing service and undetected hardware both report NO_HARDWARE.
            when {
                fingerprintManager == null -> BiometricStatus.NO_HARDWARE
                !fingerprintManager.isHardwareDetected -> BiometricStatus.NO_HARDWARE
                !fingerprintManager.hasEnrolledFingerprints() -> BiometricStatus.NOT_ENROLLED
                else -> BiometricStatus.AVAILABLE
            }
        }.name
    }

    suspend fun getSerializableData() = collector.persistDateGroups()

    /**
     * Country code of the first locale in the current configuration, which is the user's top
     * preference.
     */
    fun getCountry(): String = collector.context.resources.configuration.locales[0].country

    @Suppress("DEPRECATION")
    fun getGpuInfo(): GpuInfo {
        // Evaluating the getter here makes the collector, even though no context is needed.
        collector
        // 1. Get the EGL display connection
        val eglDisplay: EGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        // eglInitialize writes the EGL major version to index 0 and the minor version to index 1
        // of this array; neither value is read afterwards.
        val version = IntArray(2)
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1)

        // 2. Choose an EGL configuration
        val configAttribs = intArrayOf(
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE
        )
        // Only one matching config is requested, and that same config is used for both the context
        // and the surface so the two are compatible when made current together.
        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        EGL14.eglChooseConfig(eglDisplay, configAttribs, 0, configs, 0, configs.size, numConfigs, 0)

        // 3. Create an EGL context
        val contextAttribs = intArrayOf(
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
            EGL14.EGL_NONE
        )
        val glContext: EGLContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0)

        // 4. Create an EGL surface (pbuffer is off-screen and doesn't need a real window)
        val surfaceAttribs = intArrayOf(
            EGL14.EGL_WIDTH, 1,
            EGL14.EGL_HEIGHT, 1,
            EGL14.EGL_NONE
        )
        // A 1x1 pixel off-screen buffer is enough, because nothing is drawn and the surface only
        // lets the context become current.
        val surface: EGLSurface = EGL14.eglCreatePbufferSurface(eglDisplay, configs[0], surfaceAttribs, 0)

        // 5. Make the context current
        EGL14.eglMakeCurrent(eglDisplay, surface, surface, glContext)

        // 6. Query GPU Info using standard OpenGL ES calls
        val renderer = GLES20.glGetString(GLES20.GL_RENDERER)
        // glGetString reads from the context that is current on this thread, so these queries must
        // stay between the eglMakeCurrent that binds the context and the one that releases it.
        val vendor = GLES20.glGetString(GLES20.GL_VENDOR)
        val openGlVersion = GLES20.glGetString(GLES20.GL_VERSION)

        // 7. Clean up
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        // The context is released from the thread before the surface and context are destroyed,
        // and eglTerminate then closes the display connection opened by eglInitialize.
        EGL14.eglDestroySurface(eglDisplay, surface)
        EGL14.eglDestroyContext(eglDisplay, glContext)
        EGL14.eglTerminate(eglDisplay)

        return GpuInfo(
            renderer = renderer,
            vendor = vendor,
            version = openGlVersion
        )
    }

    /**
     * firstInstallTime is epoch milliseconds; it is formatted as year-month-day with 24-hour time
     * in the device's default locale and time zone.
     */
    fun getInstallDate(): String {
        val context = collector.context
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(packageInfo.firstInstallTime))
    }

    /**
     * Language code of the JVM default locale, for example "en", unlike getLocales, which lists
     * resource locales.
     */
    fun getLanguage(): String { collector; return Locale.getDefault().language }

    fun getManufacturer(): String { collector; return Build.MANUFACTURER }

    fun getLastUpdateDate(): String {
        val context = collector.context
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(packageInfo.lastUpdateTime))
    }

    /**
     * displayName gives the zone's long name in the default locale rather than its ID, and any
     * exception becomes "unknown".
     */
    fun getTimeZoneName(): String {
        collector
        return try {
            TimeZone.getDefault().displayName
        } catch (exception: Exception) {
            "unknown"
        }
    }

    fun getModel(): String { collector; return Build.MODEL }

    /**
     * Keeps each pattern for which some enabled accessibility service's resolveInfo text contains
     * it, matched case-sensitively, so the result lists matching patterns, not service names. If
     * the system service lookup returns null, the stored manager stays null, the lookup is retried
     * on the next pattern, and no pattern is kept.
     */
    fun getSuspiciousAccessibilityServices(): List<String> {
        val context = collector.context
        val suspiciousNamePatterns = listOf(
            "autoclicker", "com.applisto.appcloner", "com.bitspice.automate", "remotebot"
        )
        return suspiciousNamePatterns.filter { pattern ->
            if (DeviceInfoCollector.accessibilityManager == null) {
                DeviceInfoCollector.accessibilityManager =
                    context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            }
            DeviceInfoCollector.accessibilityManager?.let { accessibilityManager ->
                accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
                    .any { serviceInfo ->
                            serviceInfo.resolveInfo.toString().contains(pattern, ignoreCase = false)
                        }
            } == true
        }
    }

    /**
     * Wall-clock now minus milliseconds since boot gives the boot moment; for example 1,000,000
     * minus 400,000 yields 600,000. A change to the wall clock shifts this result.
     */
    fun getBootTime(): Long { collector; return System.currentTimeMillis() - SystemClock.elapsedRealtime() }

    fun getMemoryStats(): MemoryStats {
        val context = collector.context
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The method reference fills the new MemoryInfo in place, and its lowMemory flag is passed
        // on as lowTreshold.
        val memoryInfo = ActivityManager.MemoryInfo().apply(activityManager::getMemoryInfo)
        return MemoryStats(
            total = memoryInfo.totalMem,
            available = memoryInfo.availMem,
            lowTreshold = memoryInfo.lowMemory
        )
    }

    /**
     * Counts packages flagged as system or updated system apps, the opposite of the flag test in
     * getInstalledUserApps.
     */
    fun getInstalledAppCount(): Int =
        collector.context.packageManager
            .getInstalledApplications(PackageManager.GET_META_DATA)
            .count { (it.flags and ApplicationInfo.FLAG_SYSTEM != 0) || (it.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0) }

    fun getScreenResolution(): String {
        val context = collector.context
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // On API 30 and later the window bounds are reduced by navigation bar and cutout insets
        // whether or not those bars are visible; for example, bounds of 1080x2400 with a 126-pixel
        // bottom bar give "1080x2274". Older versions report the default display's size as getSize
        // returns it.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = windowManager.getCurrentWindowMetrics()
            val insets = metrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
            )
            val insetsHorizontal = insets.left + insets.right
            val insetsVertical = insets.top + insets.bottom
            val bounds = metrics.bounds
            "${bounds.width() - insetsHorizontal}x${bounds.height() - insetsVertical}"
        } else {
            @Suppress("DEPRECATION")
            val display: Display = windowManager.defaultDisplay
            val size = Point()
            @Suppress("DEPRECATION")
            display.getSize(size)
            "${size.x}x${size.y}"
        }
    }

    /**
     * Reports space on the data partition; lowTreshold is null because StatFs offers no low-space
     * flag.
     */
    fun getStorageStats(): MemoryStats {
        collector
        val dataDir = Environment.getDataDirectory().path
        val stat = StatFs(dataDir)
        return MemoryStats(
            total = stat.totalBytes,
            available = stat.availableBytes,
            lowTreshold = null
        )
    }

    /**
     * getInt without a default throws SettingNotFoundException when the setting is absent, and
     * every stored value other than manual is reported as "automatic".
     */
    fun getBrightnessMode(): String {
        val context = collector.context
        return if (Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) "manual" else "automatic"
    }

    fun getExternalStorageStats(): MemoryStats? {
        val context = collector.context
        // Returns null when the app has no external files directory or cannot read it; otherwise
        // StatFs measures the volume holding that directory.
        val dataDir = context.getExternalFilesDir(null)?.also { if (!it.canRead()) return null }?.absolutePath ?: return null
        val stat = StatFs(dataDir)
        return MemoryStats(
            total = stat.totalBytes,
            available = stat.availableBytes,
            lowTreshold = null
        )
    }

    suspend fun getAppSetIdInfo() = collector.getAppSetInfo()

    /**
     * wallpaperInfo is only set for a live wallpaper, so a static wallpaper yields null.
     */
    fun getWallpaperPackage() = WallpaperManager.getInstance(collector.context).wallpaperInfo?.packageName

    fun getSensors(): List<SensorData> {
        val context = collector.context
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // TYPE_ALL returns every sensor, and each becomes one entry holding only its name and
        // vendor.
        return sensorManager.getSensorList(Sensor.TYPE_ALL).map { sensor ->
            SensorData(
                sensorName = sensor.name,
                vendorName = sensor.vendor,
            )
        }
    }

    fun getDevelopmentSettingsEnabled(): String? {
        val context = collector.context
        // Returns the raw setting text, or null when the setting is absent.
        return Settings.Global.getString(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED)
    }

    fun getInputDevices(): List<InputDeviceData> {
        val context = collector.context
        val inputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager
        val deviceIds = inputManager.inputDeviceIds
        // A device can disappear between listing its ID and looking it up; then the name is empty
        // and the vendor is the text "null", because toString on a null Int? gives "null".
        return deviceIds.map { deviceId ->
            val inputDevice = inputManager.getInputDevice(deviceId)
            InputDeviceData(
                name = inputDevice?.name ?: "",
                vendor = inputDevice?.vendorId.toString()
            )
        }
    }

    /**
     * Keeps apps whose source path contains "base.apk" and that carry neither system flag, then
     * looks up each one's installer. It uses getInstallSourceInfo on API 30 and later and the
     * deprecated getInstallerPackageName before that, and a missing installer is stored as the
     * text "null".
     */
    fun getInstalledUserApps() = collector.context
        .packageManager
        .getInstalledApplications(PackageManager.GET_META_DATA)
        .filter { it.sourceDir.lowercase().contains("base.apk") && (it.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) }
        .map { packageInfo ->
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    collector.context.packageManager
                        .getInstallSourceInfo(packageInfo.packageName)
                        .installingPackageName
                        .toString()
                        .let { packageName -> InstalledAppInfo(packageName = packageInfo.packageName, sourceDir = packageInfo.sourceDir, installingPackageName = packageName) }
                }
                else -> {
                    @Suppress("Deprecation")
                    collector.context.packageManager
                        .getInstallerPackageName(packageInfo.packageName)
                        .toString()
                        .let { packageName -> InstalledAppInfo(packageName = packageInfo.packageName, sourceDir = packageInfo.sourceDir, installingPackageName = packageName) }
                }
            }
    }

    fun getBatteryHealth(): String {
        val context = collector.context

        // Registering a null receiver returns the last sticky battery broadcast without
        // subscribing to updates; with no broadcast or no health extra the result is an empty
        // string.
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return ""
        val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
        if (health == -1) return ""

        return when (health) {
            BatteryManager.BATTERY_HEALTH_COLD -> "cold"
            BatteryManager.BATTERY_HEALTH_DEAD -> "dead"
            BatteryManager.BATTERY_HEALTH_GOOD -> "good"
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> "overheat"
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "over voltage"
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "unspecified failure"
            else -> "unknown"
        }
    }

    /**
     * Screen density as a string, for example 420 becomes "420".
     */
    fun getDensityDpi() = collector.context.resources.displayMetrics.densityDpi.toString()

    fun getBatteryStatus(): String {
        val context = collector.context
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

        val batteryStatus: Intent? = context.registerReceiver(null, ifilter)

        // A missing broadcast or status extra both become -1, which falls through to "Unknown".
        val status: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        return when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "Charging"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "Discharging"
            BatteryManager.BATTERY_STATUS_FULL -> "Full"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "Not Charging"
            else -> "Unknown"
        }
    }
}

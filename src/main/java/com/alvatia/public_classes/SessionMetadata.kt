package com.alvatia.public_classes

import android.app.ActivityManager
import android.content.Context
import java.io.File
import java.lang.reflect.Modifier

/**
 * The hooking checks SessionUploadRequest runs: the frameworks' files and apps, what is mapped
 * into this process, the call stack, Frida's ports, hooked (made native) methods, processes and
 * properties. A check that cannot read what it looks at gives null or NOT_FOUND.
 */
class SessionMetadata(private val context: Context) {

    private fun found(detected: Boolean) = if (detected) DetectionResult.FOUND else DetectionResult.NOT_FOUND

    private fun mapped(names: List<String>): Boolean =
        synchronized(ArrayUtilsKt.lock) { ArrayUtilsKt.readEntries() }.any { path -> names.any { path.contains(it, ignoreCase = true) } }

    /** Xposed, VirtualXposed, SandHook, Substrate and TaiChi files on the device. */
    suspend fun detectHookingFramework(): DetectionResult {
        val files = (DetectionCheck(1).run() as List<*>) + (DetectionCheck(6).run() as List<*>)
        return found(files.isNotEmpty() ||
            (HookFrameworkDetector.substratePaths + HookFrameworkDetector.weishuPaths).any { File(it).exists() })
    }

    /** Hooking frameworks' libraries mapped into this process. */
    fun checkLoadedLibraries(): DetectionResult =
        found(mapped(listOf("xposed", "substrate", "sandhook", "epic", "riru", "lspd", "edxp", "taichi")))

    /** Hooking frameworks' classes on this thread's call stack. */
    fun checkStackTrace(): DetectionResult = found(Thread.currentThread().stackTrace.any { frame ->
        (HookFrameworkDetector.xposedHookClassNames + HookFrameworkDetector.epicHookClassNames).any { frame.className == it } ||
            frame.className.startsWith("de.robv.android.xposed") || frame.className.startsWith("com.saurik.substrate")
    })

    /** Xposed installers and TaiChi apps installed. */
    fun checkInstalledPackages(): DetectionResult = found(RootDetector(context).findInstalledPackages(
        HookFrameworkDetector.xposedInstallerPackages + HookFrameworkDetector.weishuPackages
    ).isNotEmpty())

    /** A socket listening on Frida's default ports (27042, 27043); null when /proc/net/tcp cannot be read. */
    fun checkOpenPorts(): DetectionResult? = try {
        found((File("/proc/net/tcp").readLines() + File("/proc/net/tcp6").takeIf { it.canRead() }?.readLines().orEmpty())
            .drop(1).any { line ->
                val fields = line.trim().split(Regex("\\s+"))
                // local address is HEX_IP:HEX_PORT, state 0A is LISTEN
                fields.size > 3 && fields[3] == "0A" && fields[1].substringAfterLast(':').toInt(16) in 27042..27043
            })
    } catch (e: Exception) {
        null
    }

    /** Frida's agent or gadget mapped into this process; null when the maps cannot be read. */
    fun checkMemoryMaps(): DetectionResult? = try {
        found(mapped(listOf("frida", "gadget")))
    } catch (e: Exception) {
        null
    }

    /** Methods written in Java that a hook turned native. */
    fun checkNativeMethods(): DetectionResult = found(listOf(
        Throwable::class.java.getDeclaredMethod("getStackTrace"),
        ClassLoader::class.java.getDeclaredMethod("loadClass", String::class.java),
        Context::class.java.getDeclaredMethod("getPackageName")
    ).any { Modifier.isNative(it.modifiers) })

    /** This app's processes named like Riru, LSPosed, EdXposed or Magisk ones. */
    fun checkRunningProcesses(): DetectionResult {
        val processes = context.getSystemService(ActivityManager::class.java)?.runningAppProcesses.orEmpty()
        return found(processes.any { process ->
            HookFrameworkDetector.suspiciousProcessNames.any { process.processName.split(':', '.').contains(it) }
        })
    }

    /** The hooking frameworks' and system properties set in this process; null when they cannot be read. */
    suspend fun checkSystemProperties(): DetectionResult? = try {
        found(DetectionCheck(2).run() == true || HookFrameworkDetector.xposedPropKeys.any { System.getProperty(it) != null })
    } catch (e: Exception) {
        null
    }
}

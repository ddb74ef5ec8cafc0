package com.alvatia.public_classes

import android.content.pm.PackageManager
import com.alvatia.intelligence.analytics.event.SdkError
import java.io.File

/**
 * One suspend lambda for four checks. Type 0 looks up classes, 1 files, 2 system properties, and
 * any other value installed packages.
 */
class TaiChiDetectionTask(
    private val installedApkScanner: ApkScanner,
    completion: Continuation<Any?>?,
    val type: Int
) : SuspendLambda(2, completion), BiActionCallback {

    /**
     * The new instance keeps the same type, so it runs the same check.
     */
    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> =
        when (type) {
            0 -> TaiChiDetectionTask(installedApkScanner, completion, 0)
            1 -> TaiChiDetectionTask(installedApkScanner, completion, 1)
            2 -> TaiChiDetectionTask(installedApkScanner, completion, 2)
            else -> TaiChiDetectionTask(installedApkScanner, completion, 3)
        }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val continuation = completion as Continuation<Any?>?
        return when (type) {
            0 -> TaiChiDetectionTask(installedApkScanner, continuation, 0).invokeSuspend(Unit)
            1 -> TaiChiDetectionTask(installedApkScanner, continuation, 1).invokeSuspend(Unit)
            2 -> TaiChiDetectionTask(installedApkScanner, continuation, 2).invokeSuspend(Unit)
            else -> TaiChiDetectionTask(installedApkScanner, continuation, 3).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(value: Any?): Any? {
        when (type) {
            0 -> {
                ResultKt.throwOnFailure(value)
                var result: Any = emptyList<String>()
                val found = ArrayList<String>()
                try {
                    val classNames = HookFrameworkDetector.epicHookClassNames
                    // Reads exactly the first 3 names. A shorter array throws, and the generic
                    // catch then returns an empty list.
                    for (index in 0 until 3) {
                        val className = classNames[index]
                        // Throws on the first missing class. result then stays an empty list, even
                        // when earlier names loaded.
                        Class.forName(className)
                        found.add(className)
                    }
                    result = found
                } catch (ex: ClassNotFoundException) {
                    // Framework not present
                } catch (ex: Exception) {
                    SdkError("TaiChiDetector", "hasTaiChiClassPresent: ${ex.message}")
                    if (AnalyticsTracker.instance != null) {
                    }
                }
                return result
            }
            1 -> {
                ResultKt.throwOnFailure(value)
                var result: Any = emptyList<String>()
                val found = ArrayList<String>()
                try {
                    val paths = HookFrameworkDetector.taiChiPaths
                    // Checks 11 paths. Fewer entries throw, and the paths found so far are
                    // discarded.
                    for (index in 0 until 11) {
                        val path = paths[index]
                        // The list is empty when none of the paths exist.
                        if (File(path).exists()) {
                            found.add(path)
                        }
                    }
                    result = found
                } catch (ex: Exception) {
                    SdkError("TaiChiDetector", "hasTaiChiFiles: ${ex.message}")
                    if (AnalyticsTracker.instance != null) {
                    }
                }
                return result
            }
            2 -> {
                ResultKt.throwOnFailure(value)
                var found = false
                try {
                    val propertyKeys = HookFrameworkDetector.dalvikPropKeys
                    for (index in 0 until 4) {
                        // Stops at the first of 4 keys that has any value. An exception leaves the
                        // result false.
                        if (System.getProperty(propertyKeys[index]) != null) {
                            found = true
                            break
                        }
                    }
                } catch (ex: Exception) {
                    SdkError("TaiChiDetector", "hasTaiChiRuntimeIndicators: ${ex.message}")
                    if (AnalyticsTracker.instance != null) {
                    }
                }
                return found
            }
            else -> {
                ResultKt.throwOnFailure(value)
                val found = ArrayList<String>()
                try {
                    val packageManager = installedApkScanner.context.packageManager
                    val packages = HookFrameworkDetector.taiChiPackages
                    // Any failure other than NameNotFoundException ends the loop. Packages already
                    // found are still returned.
                    for (index in 0 until 7) {
                        val pkg = packages[index]
                        try {
                            packageManager.getPackageInfo(pkg, 0)
                            found.add(pkg)
                        } catch (notFound: PackageManager.NameNotFoundException) {
                            // Not installed
                        }
                    }
                } catch (e: Exception) {
                    SdkError("TaiChiDetector", "isTaiChiInstalled: ${e.message}")
                    if (AnalyticsTracker.instance != null) {
                    }
                }
                return found
            }
        }
    }

}

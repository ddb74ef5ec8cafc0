/*
 * Runs one of four checks for signs of a hooking framework, chosen by `type`, and returns what it
 * found. Type 0 lists which class names load, type 1 which file paths exist, type 2 whether any
 * system property is set, and other types which packages are installed. Each check wraps its work
 * in a catch-all that builds an SdkError with the check's name and the exception message.
 */
package com.alvatia.public_classes

import android.content.pm.PackageManager
import com.alvatia.intelligence.analytics.event.SdkError
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class TaiChiDetectionTask(
    private val installedApkScanner: ApkScanner,
    completion: Continuation<Any?>?,
    val type: Int
) : suspend (CoroutineScope) -> Any? {

    /**
     * Ignores the scope and returns the check's result directly, without suspending.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = invokeSuspend(Unit)

    fun invokeSuspend(value: Any?): Any? {
        when (type) {
            0 -> {
                var result: Any = emptyList<String>()
                val found = ArrayList<String>()
                try {
                    val classNames = HookFrameworkDetector.epicHookClassNames
                    // Only the first three names are tried. A shorter array throws out of bounds,
                    // which the generic handler catches, and the result is an empty list.
                    for (index in 0 until 3) {
                        val className = classNames[index]
                        // A missing class is skipped and the remaining names are still checked.
                        try {
                            Class.forName(className)
                            found.add(className)
                        } catch (notFound: ClassNotFoundException) {
                            // Not present
                        }
                    }
                    // The result is replaced only after the whole loop, so an exception mid-loop
                    // returns the empty list and drops any partial finds.
                    result = found
                } catch (ex: ClassNotFoundException) {
                    // Framework not present
                } catch (ex: Exception) {
                    SdkError("TaiChiDetector", "hasTaiChiClassPresent: ${ex.message}")
                    if (IdentityManager.instance != null) {
                    }
                }
                return result
            }
            1 -> {
                var result: Any = emptyList<String>()
                val found = ArrayList<String>()
                try {
                    val paths = HookFrameworkDetector.weishuPaths
                    // Eleven paths are checked. As in type 0, a failure before this assignment
                    // returns the empty list.
                    for (index in 0 until 11) {
                        val path = paths[index]
                        if (File(path).exists()) {
                            found.add(path)
                        }
                    }
                    result = found
                } catch (ex: Exception) {
                    SdkError("TaiChiDetector", "hasTaiChiFiles: ${ex.message}")
                    if (IdentityManager.instance != null) {
                    }
                }
                return result
            }
            2 -> {
                var found = false
                try {
                    val propertyKeys = HookFrameworkDetector.dalvikPropKeys
                    for (index in 0 until 4) {
                        // The first property with a non-null value ends the search with true. If
                        // an exception occurs, the value reached so far is returned.
                        if (System.getProperty(propertyKeys[index]) != null) {
                            found = true
                            break
                        }
                    }
                } catch (ex: Exception) {
                    SdkError("TaiChiDetector", "hasTaiChiRuntimeIndicators: ${ex.message}")
                    if (IdentityManager.instance != null) {
                    }
                }
                return found
            }
            else -> {
                val found = ArrayList<String>()
                try {
                    // A null context throws here, which the outer handler catches, and the empty
                    // list is returned.
                    val packageManager = installedApkScanner.context!!.packageManager
                    val packages = HookFrameworkDetector.weishuPackages
                    for (index in 0 until 7) {
                        val pkg = packages[index]
                        try {
                            // An absent package throws NameNotFoundException, which is caught per
                            // package, so the remaining packages are still checked.
                            packageManager.getPackageInfo(pkg, 0)
                            found.add(pkg)
                        } catch (notFound: PackageManager.NameNotFoundException) {
                            // Not installed
                        }
                    }
                } catch (e: Exception) {
                    SdkError("TaiChiDetector", "isTaiChiInstalled: ${e.message}")
                    if (IdentityManager.instance != null) {
                    }
                }
                // Unlike types 0 and 1, this returns the packages found before any failure.
                return found
            }
        }
    }

}

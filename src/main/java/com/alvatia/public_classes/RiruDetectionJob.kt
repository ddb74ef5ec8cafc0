/*
 * Runs one of three checks for Riru traces, chosen by kind. Kind 0 returns listed file paths that
 * exist and are executable, kind 1 returns listed paths whose value from
 * ApkScanner.getSystemProperty mentions libriruloader.so, and any other kind returns whether a
 * running service's class name contains a suspicious process name. Failures give an empty list or
 * false.
 */
package com.alvatia.public_classes

import android.app.ActivityManager
import com.alvatia.intelligence.analytics.event.SdkError
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class RiruDetectionJob(
    private val scanner: ApkScanner,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any {

    /**
     * The scope is not used; all work runs synchronously inside invokeSuspend.
     */
    override suspend fun invoke(scope: CoroutineScope): Any = invokeSuspend(Unit)

    fun invokeSuspend(result: Any?): Any {
        val out: Any = when (kind) {
            0 -> {
                val files = ArrayList<String>()
                try {
                    for (path in HookFrameworkDetector.riruFilePaths) {
                        val f = File(path)
                        if (f.exists() && f.canExecute()) files.add(path)
                    }
                    files
                } catch (e: Exception) {
                    // An exception drops any paths already found and yields an empty list.
                    emptyList<String>()
                }
            }
            1 -> {
                val dirs = ArrayList<String>()
                try {
                    for (path in HookFrameworkDetector.riruDirPaths) {
                        if (ApkScanner.getSystemProperty(path).contains("libriruloader.so")) {
                            dirs.add(path)
                        }
                    }
                    dirs
                } catch (e: Exception) {
                    emptyList<String>()
                }
            }
            else -> {
                var rirusRunning = false
                try {
                    // A null context makes the !! throw, which the catch below logs and turns into
                    // false.
                    val am = scanner.context!!.getSystemService("activity") as ActivityManager
                    for (running in am.getRunningServices(Int.MAX_VALUE)) {
                        for (suspicious in HookFrameworkDetector.suspiciousProcessNames) {
                            // The loops continue after a match; the result is true when any
                            // service class name contains any listed name.
                            if (running.service.className.contains(suspicious)) {
                                rirusRunning = true
                            }
                        }
                    }
                    rirusRunning
                } catch (e: Exception) {
                    DeviceIdUtils.logSdkError(SdkError("RiruDetector", "riruRunningService: ${e.message}"))
                    false
                }
            }
        }
        return out
    }

}

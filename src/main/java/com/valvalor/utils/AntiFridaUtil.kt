/*
 * Looks for signs of Frida instrumentation, hooking frameworks or an attached debugger in the
 * running app, and reports whether any was found. runAllChecks runs a native check followed by
 * four Kotlin checks, each of which turns its own failures into false. detectFrida runs those
 * checks on a worker thread with a two-second limit. The native library is loaded when the object
 * is first used, before detectFridaNative can be called.
 */
package com.valvalor.utils

import android.content.Context
import android.os.Debug
import com.alvatia.public_classes.DelayedRunnable

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

object AntiFridaUtil {
    private const val TAG = "AntiFridaUtil"

    init {
        System.loadLibrary("native-lib")
    }

    external fun detectFridaNative(): Boolean

    /**
     * Runs "ps -A" and returns true as soon as one lowercased output line contains a listed
     * marker; any exception while starting or reading gives false.
     */
    private fun checkProcessList(): Boolean {
        val process = Ref.ObjectRef<Process?>()
        return try {
            process.element = Runtime.getRuntime().exec("ps -A")
            // Drain stderr in the background so the child process cannot block on it
            val thread = Thread(DelayedRunnable(process, 0))
            // As a daemon, the drain thread cannot keep the app process alive if the child never
            // closes stderr.
            thread.isDaemon = true
            thread.start()
            // useLines closes the reader, and any stops reading at the first match.
            process.element!!.inputStream.bufferedReader().useLines { lines ->
                lines.any { line ->
                    val lc = line.lowercase()
                    lc.contains("frida") ||
                            lc.contains("re.frida") ||
                            lc.contains("linjector") ||
                            lc.contains("frida-server")
                }
            }
        } catch (e: Exception) {
            false
        } finally {
            // Runs on every path, including an early match, so the ps child is killed rather than
            // left running.
            process.element?.destroy()
        }
    }

    /** DelayedRunnable's mode 0: reads the process's stderr to its end and closes it. */
    fun closeErrorStream(process: Ref.ObjectRef<*>) {
        (process.element as Process).errorStream.use { it.readBytes() }
    }

    /**
     * Scans the names of all live JVM threads for the listed substrings; a thread named
     * "gum-js-loop", for example, matches.
     */
    private fun checkThreadNames(): Boolean = try {
        Thread.getAllStackTraces().keys.any { t ->
            val n = t.name.lowercase()
            listOf("gum-js-loop", "frida", "gmain", "gdbus", "linjector")
                .any { n.contains(it) }
        }
    } catch (e: Exception) {
        false
    }

    /**
     * A class that loads means the framework is present, and ClassNotFoundException means it is
     * absent.
     */
    private fun checkHookFrameworks(): Boolean = listOf(
        "de.robv.android.xposed.XposedBridge",
        "de.robv.android.xposed.XC_MethodHook",
        "com.saurik.substrate.MS\$2",
        "com.saurik.substrate.MS",
        "org.meowcat.edxposed.manager",
        "io.va.exposed.XposedBridge"
    ).any { cls ->
        try { Class.forName(cls); true } catch (e: Exception) { false }
    }

    private fun checkDebugger(): Boolean = Debug.isDebuggerConnected()

    fun runAllChecks(): Boolean {
        val checks = mutableListOf<Pair<String, Boolean>>()

        // runCatching turns any throwable from the native call into false, so the Kotlin checks
        // still run.
        val nativeResult = runCatching { detectFridaNative() }.getOrElse { false }
        checks.add("native_port_maps_fd" to nativeResult)

        checks.add("process_list" to checkProcessList())
        checks.add("thread_names" to checkThreadNames())
        checks.add("hook_frameworks" to checkHookFrameworks())
        checks.add("debugger" to checkDebugger())

        // One positive check is enough; with only a debugger attached, the result is still true.
        val fridaDetected = checks.any { it.second }

        if (fridaDetected) {
            val detectedChecks = checks.filter { it.second }.map { it.first }
        }

        return fridaDetected
    }


    /**
     * The two-second wait caps how long the caller is blocked; a timeout, an interrupt or an
     * exception inside the checks all return false.
     */
    fun detectFrida(context: Context): Boolean {
        val executor = Executors.newSingleThreadExecutor()
        val future = executor.submit<Boolean> {
            runAllChecks()
        }
        return try {
            future.get(2, TimeUnit.SECONDS) ?: false
        } catch (e: Exception) {
            false
        } finally {
            // shutdownNow interrupts the worker if the checks are still running after a timeout,
            // and releases the thread in every case.
            executor.shutdownNow()
        }
    }
}

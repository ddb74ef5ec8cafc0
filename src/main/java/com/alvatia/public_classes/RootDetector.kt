/*
 * Collects raw device signals: the output lines of the mount and getprop commands, which
 * directories from AesEncryptor.binaryPaths hold a named file, and which listed packages are
 * installed. Each method catches its own exceptions and builds an SdkError. The command readers
 * then return null, and the list builders return what they found so far. The companion also holds
 * a volatile flag, a state flow and a Default-dispatcher coroutine scope, which these methods do
 * not use.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.pm.PackageManager

import com.alvatia.intelligence.analytics.event.SdkError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

import java.io.File
import java.util.Scanner

class RootDetector(val context: Context) {

    companion object {
        @JvmField
        @Volatile
        var rootFlag: Boolean = false
        @JvmField
        val enabledState = MutableStateFlow(false)

        @JvmField
        val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

        @JvmStatic
        fun readMountTable(appContext: AppContext): List<String>? {
            try {
                val exec = Runtime.getRuntime().exec("mount")
                val `is` = exec?.inputStream
                if (`is` != null) {
                    // The \A delimiter makes next() return the whole output as one token; the
                    // process is destroyed even if reading fails. Empty output makes next() throw,
                    // so the catch returns null.
                    val s = try { Scanner(`is`).useDelimiter("\\A").use { it.next() } } finally { exec.destroy() }
                    return s.split("\n")
                }
            } catch (e: Exception) {
                // the error event is built but not reported
                SdkError(
                    module = "RootDetector",
                    errorMessage = "mountReader : ${e.message}",
                    context = appContext.context
                )
            }

            return null
        }

        @JvmStatic
        fun readSystemProps(appContext: AppContext): List<String>? {
            try {
                val exec = Runtime.getRuntime().exec("getprop")
                val `is` = exec?.inputStream
                if (`is` != null) {
                    // Reads the whole output the same way as readMountTable, so empty getprop
                    // output also ends in null.
                    val s = try { Scanner(`is`).useDelimiter("\\A").use { it.next() } } finally { exec.destroy() }
                    return s.split("\n")
                }
            } catch (e: Exception) {
                // the error event is built but not reported
                SdkError(
                    module = "RootDetector",
                    errorMessage = "propsReader : ${e.message}",
                    context = appContext.context
                )
            }

            return null
        }

        @JvmStatic
        fun findBinaries(s: String): ArrayList<String> {
            val list = ArrayList<String>()
            try {
                val binaryPaths = AesEncryptor.binaryPaths() as ArrayList<String>
                for (aSu in binaryPaths) {
                    val f = File(aSu, s)
                    if (f.exists()) {
                        // Adds the bare name, not the full path, once for each directory that
                        // holds it, so a file found in two directories appears twice.
                        list.add(s)
                    }
                }
            } catch (e: Exception) {
                // the error event is built but not reported
                SdkError(
                    module = "RootDetector",
                    errorMessage = "checkForBinaryFailed: ${e.message}"
                )
            }
            return list
        }


    }

    fun findInstalledPackages(list: List<String>): ArrayList<String> {
        val arrayList = ArrayList<String>()
        try {
            val packageManager: PackageManager = context.packageManager
            for (str in list) {
                // A NameNotFoundException skips only that package; other failures end the loop
                // early.
                try {
                    packageManager.getPackageInfo(str, 0)
                    arrayList.add(str)
                } catch (ignored: PackageManager.NameNotFoundException) {
                }
            }
        } catch (e: Exception) {
            // the error event is built but not reported
            SdkError(
                module = "RootDetector",
                errorMessage = "isAnyPackageFromListInstalledFailed: ${e.message}"
            )
        }
        return arrayList
    }


}

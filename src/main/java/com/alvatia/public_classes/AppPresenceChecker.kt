/*
 * Checks whether any package on a configured list is present on the device, trying four lookups in
 * turn and stopping once one reaches SUSPICIOUS or higher. The list comes from ConfigManager's
 * loaded config, or from a freshly created default config when that list is empty or missing. Each
 * lookup gathers the package names it can see, from shell output, installed packages and
 * applications, launcher activities, or per-name PackageManager queries. It then folds one FOUND
 * or NOT_FOUND per listed name into its result through ArrayBounds.merge.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

class AppPresenceChecker(private val context: Context) {

    suspend fun detectInstalled(): DetectionResult {
        // Waits on ConfigManager before its config is read, so the emptiness check below sees
        // whatever was loaded.
        ConfigManager.awaitConfig()
        // A null or empty list in the loaded config falls back to the default config's list; if
        // that is null too, every lookup runs over an empty list.
        val knownDangerousApps = if (ConfigManager.config?.knownDangerousAppsPackages?.isNotEmpty() == true) {
            ConfigManager.config?.knownDangerousAppsPackages ?: emptyList()
        } else {
            ConfigFactory.createConfig().knownDangerousAppsPackages ?: emptyList()
        }

        // If a later lookup throws, the catch below swallows it and the result of the last lookup
        // that finished is returned.
        var result = DetectionResult.NOT_FOUND
        try {
            result = findInShellPackageList(knownDangerousApps)
            // Relies on DetectionResult's ordering: any value ranked at or above SUSPICIOUS ends
            // the search and skips the remaining lookups.
            if (result >= DetectionResult.SUSPICIOUS) return result

            result = matchInstalledPackages(knownDangerousApps)
            if (result >= DetectionResult.SUSPICIOUS) return result

            result = matchLauncherPackages(knownDangerousApps)
            if (result >= DetectionResult.SUSPICIOUS) return result

            // The predicate lookup runs last, and its result is returned at whatever level it
            // reaches.
            result = matchByPredicates(knownDangerousApps)
        } catch (e: Exception) {
        }
        return result
    }

    fun findInShellPackageList(knownDangerousApps: List<String>): DetectionResult {
        val packages = LinkedHashSet<String>()
        var result = DetectionResult.NOT_FOUND
        try {
            // Runs the package manager shell command and reads its standard output line by line as
            // UTF-8.
            val process = Runtime.getRuntime().exec("pm list packages")
            BufferedReader(InputStreamReader(process.inputStream, StandardCharsets.UTF_8)).use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    val prefix = line.trim { it <= ' ' }
                    // Only lines longer than the eight-character "package:" prefix count; for
                    // "package:org.sample.app" the trimmed body "org.sample.app" is stored, and an
                    // empty body is dropped.
                    if (prefix.length > 8) {
                        val key = prefix.substring(0, 8)
                        if (key.startsWith("package:")) {
                            val body = prefix.substring(8).trim { it <= ' ' }
                            if (!TextUtils.isEmpty(body)) {
                                packages.add(body)
                            }
                        }
                    }
                }
            }

            process.destroy()
            // Exactly one visible package marks the result SUSPICIOUS before any matching.
            if (packages.size == 1) {
                result = DetectionResult.SUSPICIOUS
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed exec or read gives METHOD_UNAVAILABLE; the set is then usually empty, so
            // each listed name merges in NOT_FOUND.
            result = DetectionResult.METHOD_UNAVAILABLE
        }

        // Each listed name contributes FOUND or NOT_FOUND, and ArrayBounds.merge combines it with
        // the running result in list order.
        knownDangerousApps.forEach { packageName ->
            result = ArrayBounds.merge(result, if (packages.contains(packageName)) DetectionResult.FOUND else DetectionResult.NOT_FOUND)
        }
        return result
    }

    fun matchInstalledPackages(knownDangerousApps: List<String>): DetectionResult {
        var result = DetectionResult.NOT_FOUND
        val packages = LinkedHashSet<String>()
        // Both lists go into one set, so a name reported by both counts once.
        val installedPackages = context.packageManager.getInstalledPackages(0)
        val installedApplications = context.packageManager.getInstalledApplications(0)
        for (packageInfo in installedPackages) {
            packages.add(packageInfo.packageName)
        }
        for (applicationInfo in installedApplications) {
            packages.add(applicationInfo.packageName)
        }
        // An empty set becomes METHOD_UNAVAILABLE and a single entry becomes SUSPICIOUS; the two
        // cases never overlap.
        if (packages.isEmpty()) {
            result = DetectionResult.METHOD_UNAVAILABLE
        }
        if (packages.size == 1) {
            result = DetectionResult.SUSPICIOUS
        }
        knownDangerousApps.forEach { packageName ->
            result = ArrayBounds.merge(result, if (packages.contains(packageName)) DetectionResult.FOUND else DetectionResult.NOT_FOUND)
        }

        return result
    }

    fun matchLauncherPackages(knownDangerousApps: List<String>): DetectionResult {
        var result = DetectionResult.NOT_FOUND
        val packages = LinkedHashSet<String>()
        // Collects the package of every activity that resolves this MAIN action intent with the
        // given query flags.
        val intent = Intent("android.intent.action.MAIN")
        val launchablePackages = context.packageManager.queryIntentActivities(intent, 131072)
        for (resolveInfo in launchablePackages) {
            packages.add(resolveInfo.activityInfo.packageName)
        }
        // Same empty and single-entry rules as matchInstalledPackages.
        if (packages.isEmpty()) {
            result = DetectionResult.METHOD_UNAVAILABLE
        }
        if (packages.size == 1) {
            result = DetectionResult.SUSPICIOUS
        }
        knownDangerousApps.forEach { packageName ->
            result = ArrayBounds.merge(result, if (packages.contains(packageName)) DetectionResult.FOUND else DetectionResult.NOT_FOUND)
        }
        return result
    }

    /**
     * Queries PackageManager for each listed name directly instead of scanning a list. A name
     * counts as FOUND when any checker returns true.
     */
    fun matchByPredicates(knownDangerousApps: List<String>): DetectionResult {
        var result = DetectionResult.NOT_FOUND
        knownDangerousApps.forEach { packageName ->
            val found = checkers.any { checker -> checker(packageName) }
            result = ArrayBounds.merge(result, if (found) DetectionResult.FOUND else DetectionResult.NOT_FOUND)
        }
        return result
    }

    /**
     * any() runs these in this order and stops at the first that returns true.
     */
    private val checkers = listOf<(String) -> Boolean>(
        ::getPackageUid,
        ::getInstallSourceInfo,
        ::getLaunchIntentForPackage
    )

    /**
     * True when PackageManager returns a launch intent for the name.
     */
    private fun getLaunchIntentForPackage(packageName: String): Boolean =
        context.packageManager.getLaunchIntentForPackage(packageName) != null

    private fun getInstallSourceInfo(packageName: String): Boolean =
        try {
            // On API 30 (R) and later the install source info is read, and on older releases the
            // installer package name is read. A package with no recorded installer gives false,
            // and any exception, including an unknown name, also gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                (context.packageManager.getInstallSourceInfo(packageName).installingPackageName != null)
            } else {
                (context.packageManager.getInstallerPackageName(packageName) != null)

            }
        } catch (e: Exception) {
            false
        }

    private fun getPackageUid(packageName: String): Boolean =
        try {
            val packageManager: PackageManager = context.packageManager

            val uid = packageManager.getPackageUid(packageName, 0)

            // Both branches return true, so any UID counts as present. Only NameNotFoundException
            // yields false, and every other exception yields true.
            if (uid > 0) {
                // UID valid, значит пакет установлен и доступен
                true
            } else {
                // UID недопустимый, считаем что пакет доступен, но его невозможно идентифицировать
                true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Пакет не найден, вероятно не установлен
            false
        } catch (e: SecurityException) {
            // Доступ запрещён, значит пакет скрыт или защищён
            true
        } catch (e: Exception) {
            // Другие ошибки тоже считаем, что пакет может существовать, но недоступен
            true
        }
}

/*
 * Runs one check picked by kind and returns its result as Any?, so this one class can stand for
 * every check. Kinds 1 and 6 return those paths listed in HookFrameworkDetector that exist on
 * disk. Kind 2 returns whether any listed system property is set, and kind 5 returns matching
 * entries read under a shared lock. Each of kinds 1, 2, 5 and 6 catches Exception, logs an
 * SdkError through Sign3Intelligence when an instance exists, and returns an empty list or false
 * instead of throwing.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import java.io.File

class DetectionCheck(@JvmField val kind: Int) {

    /**
     * Callers cast the result by kind: a List<String> for 1, 5 and 6, a Boolean for 2, and Unit
     * for 3, 4 and any other value. Kind 0 returns whatever invokeOrDefault gives.
     */
    suspend fun run(): Any? {
        when (kind) {
            0 -> {
              return BackPressedHelper.invokeOrDefault(IndexedProvider(29), false, "call2")
            }
            1 -> {
                return try {
                    val found = mutableListOf<String>()
                    val paths = HookFrameworkDetector.xposedPaths
                    for (path in paths) {
                        // Only paths that exist are kept, so an empty list means none was found.
                        // For example, with three listed paths where only the second exists, the
                        // result holds just that one.
                        if (File(path).exists()) {
                            found.add(path)
                        }
                    }
                    found
                } catch (e: Exception) {
                    Sign3Intelligence.instance?.logError(
                        SdkError(
                            "VirtualXposedDetector",
                            "hasVirtualXposedFiles: ${e.message}",
                        )
                    )
                    emptyList<String>()
                }
            }

            2 -> {
                return try {
                    val propertyKeys = HookFrameworkDetector.systemPropKeys

                    // any stops at the first key whose JVM system property is non-null, so later
                    // keys are not read, and an empty key list gives false.
                    propertyKeys.any { key -> System.getProperty(key) != null }
                } catch (e: Exception) {
                    Sign3Intelligence.instance?.logError(
                        SdkError(
                            "VirtualXposedDetector",
                            "hasVirtualXposedFiles: ${e.message}"
                        )
                    )
                    false
                }
            }

            // Kinds 3, 4 and any unlisted kind do no work and return Unit.
            3 -> {
                /* Not in the build: needs CoroutineScopeHolder (exists nowhere) -- background task 17
                ResultUtils.launchOn(CoroutineScopeHolder.context, BackgroundTaskCoroutine2(2, null, 17))
                */
                return Unit
            }

            4 -> {
                /* Not in the build: needs CoroutineScopeHolder (exists nowhere) -- background task 18
                ResultUtils.launchOn(CoroutineScopeHolder.context, BackgroundTaskCoroutine2(2, null, 18))
                */
                return Unit
            }

            5->{
                return try {
                    // Holding ArrayUtilsKt.lock keeps readEntries from running alongside other
                    // code that synchronizes on the same lock.
                    val entries = synchronized(ArrayUtilsKt.lock) {
                        ArrayUtilsKt.readEntries()
                    }
                    // Matching ignores case, so an entry containing SandHook or SANDHOOK is kept
                    // whole, not just the matched part.
                    entries.filter { entry ->
                        entry.contains("sandhook", ignoreCase = true)
                    }
                } catch (e: Exception) {
                    Sign3Intelligence.instance?.logError(
                        SdkError(
                            "SandHookDetector",
                            "hasSandHookLibraries: ${e.message}"
                        )
                    )
                    emptyList<String>()
                }

            }
            6->{
                return try {
                    val found = mutableListOf<String>()
                    val paths = HookFrameworkDetector.sandHookPaths
                    for (path in paths) {
                        if (File(path).exists()) {
                            found.add(path)
                        }
                    }
                    found
                } catch (e: Exception) {
                    Sign3Intelligence.instance?.logError(
                        SdkError(
                            "SandHookDetector",
                            "isSandHookFilePathPresent: ${e.message}"
                        )
                    )
                    emptyList<String>()
                }

            }
            else ->{
                /* Not in the build: needs CoroutineScopeHolder (exists nowhere) -- background task 19
                ResultUtils.launchOn(
                    CoroutineScopeHolder.context,
                    BackgroundTaskCoroutine2(2, null, 19)
                )
                */
                return Unit
            }
        }
    }
}

package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import java.io.File

/**
 * kind selects the check. Kinds 0 to 6 are kept, and any other value becomes 7, which runs the
 * default branch.
 */
class DetectionCheck(arity: Int, completion: Continuation<*>?, @JvmField val kind: Int) :
    SuspendLambdaBase2(arity, completion),
    Function2<CoroutineScope?, Continuation<Any>?, Any?> {
    override fun create(value: Any?, completion: Continuation<*>?): Continuation<*> {
        return when (kind) {
            0, 1, 2, 3, 4, 5, 6 -> DetectionCheck(2, completion, kind)
            else -> DetectionCheck(2, completion, 7)
        }
    }

    override fun invoke(value: CoroutineScope?, p2: Continuation<Any>?): Any? {
        return (create(value, p2) as DetectionCheck).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        ResultUtils.throwOnFailure(result)
        when (kind) {
            0 -> {
              // If the call fails, false is returned instead.
              return DeviceIdUtils.callOrDefault(IndexedProvider(29), false, "call2")
            }
            1 -> {
                return try {
                    val found = mutableListOf<String>()
                    // Only paths that exist are returned. An empty list means either none was
                    // found or the check failed.
                    val paths = HookFrameworkDetector.xposedPaths
                    for (path in paths) {
                        if (File(path).exists()) {
                            found.add(path)
                        }
                    }
                    found
                } catch (e: Exception) {
                    // Failures are reported as SdkError events rather than thrown, so a failing
                    // check reads the same as no detection.
                    Sign3Intelligence.instance?.fireErrorEvent(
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

                    // A single set property is enough for true; System.getProperty returns null
                    // for unset keys.
                    propertyKeys.any { key -> System.getProperty(key) != null }
                } catch (e: Exception) {
                    Sign3Intelligence.instance?.fireErrorEvent(
                        SdkError(
                            "VirtualXposedDetector",
                            "hasVirtualXposedFiles: ${e.message}"
                        )
                    )
                    false
                }
            }

            3 -> {
                // Kinds 3, 4 and the default only launch background work and return Unit without
                // waiting for it.
                ResultUtils.launchOn(CoroutineScopeHolder.context, BackgroundTaskCoroutine2(2, null, 17))
                return Unit
            }

            4 -> {
                ResultUtils.launchOn(CoroutineScopeHolder.context, BackgroundTaskCoroutine2(2, null, 18))
                return Unit
            }

            5->{
                return try {
                    // Reading under ArrayUtilsKt.lock serializes this with any other code holding
                    // the same lock.
                    val entries = synchronized(ArrayUtilsKt.lock) {
                        ArrayUtilsKt.readEntries()
                    }
                    // Every entry that contains "sandhook" in any letter case is kept, not just
                    // the first.
                    entries.filter { entry ->
                        entry.contains("sandhook", ignoreCase = true)
                    }
                } catch (e: Exception) {
                    Sign3Intelligence.instance?.fireErrorEvent(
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
                    Sign3Intelligence.instance?.fireErrorEvent(
                        SdkError(
                            "SandHookDetector",
                            "isSandHookFilePathPresent: ${e.message}"
                        )
                    )
                    emptyList<String>()
                }

            }
            else ->{
                // Any kind other than 0 to 6 reaches this branch, since create maps them all to 7.
                ResultUtils.launchOn(
                    CoroutineScopeHolder.context,
                    BackgroundTaskCoroutine2(2, null, 19)
                )
                return Unit
            }
        }
    }
}

/*
 * Runs one of several unrelated tasks, chosen by the integer branch fixed at construction. Each
 * branch casts payload, target and the run argument to the types it needs, so passing a mismatched
 * combination fails at run time with ClassCastException. Branches 0, 4 and the default return a
 * Boolean, branches 1 and 5 return Unit, and branch 3 returns a CameraInfo. Branch 2 returns
 * nothing and throws instead. Because a single class serves every branch, the branch number and
 * the payload and target must be chosen together by the caller.
 */
package com.alvatia.public_classes

import android.app.KeyguardManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import java.util.UUID

internal class SuspendTaskRunner(
    private val branch: Int,
    private val payload: Any,
    private val target: Any? = null,
) {
    /**
     * Only branches 0, 1 and 4 read argument; branch 3, branch 5 and the default branch work from
     * payload and target alone.
     */
    suspend fun run(argument: Any?): Any? {
        return when (branch) {
            0 -> {
                // Matches only versioned data that is not newer than the captured one.
                val state = argument as DataState
                // If the captured version is 3, a VersionedData with version 3 matches and one
                // with version 4 does not; any non-versioned state gives false.
                state is VersionedData && state.version <= (payload as VersionedData).version
            }
            1 -> {
                val scope = argument as TaskScope
                val lifecycleScope = payload as LifecycleCoroutineScopeImpl
                val lifecycle = lifecycleScope.lifecycle
                // When the lifecycle's d value is at or above INITIALIZED, the scope is registered
                // as an observer; otherwise the job found in the task's context is cancelled.
                if ((lifecycle as androidx.lifecycle.a).d >= LifecycleState.INITIALIZED) {
                    lifecycle.addObserver(lifecycleScope)
                } else {
                    (scope.getContext().get(ContextKeys.JOB) as CancellableJob?)?.cancel(null)
                }
                Unit
            }
            2 -> throw NullPointerException()
            3 -> {
                (
                        try {
                            (target as CameraManager).getCameraCharacteristics(payload as String)
                                .let { cameraCharacteristics ->
                                    CameraInfo(
                                        cameraId = payload,
                                        lensFacing = (when (cameraCharacteristics.get(
                                            CameraCharacteristics.LENS_FACING
                                        )
                                            ?: -1) {
                                            CameraCharacteristics.LENS_FACING_FRONT -> "front"
                                            CameraCharacteristics.LENS_FACING_BACK -> "back"
                                            else -> "unknown"
                                        }),
                                        orientation = ((cameraCharacteristics.get(
                                            CameraCharacteristics.SENSOR_ORIENTATION
                                        )
                                            ?: 0).toString()),
                                    )
                                }

                        } catch (assertionError: AssertionError) {
                            "AssertionError occurred while retrieving camera info for camera ID ${payload as String}: ${assertionError.message}".let {
                                CameraInfo(
                                    cameraId = payload as String,
                                    lensFacing = "unknown",
                                    orientation = "unknown",
                                )
                            }
                        } catch (exception: Exception) {
                            "Unexpected error while retrieving camera info for camera ID ${payload as String}: ${exception.message}".let {
                                CameraInfo(
                                    cameraId = payload as String,
                                    lensFacing = "unknown",
                                    orientation = "unknown",
                                )
                            }
                        }
                )
            }
            4 -> {
                // True for the all-keys marker, or when a requested key is not stored yet.
                (argument as PreferenceSnapshot).asMap().keys.map {
                    it.name
                }.let { keyNames ->
                    if (payload !== MigrationKeys.ALL) {
                        // With stored names {"a","b"} and payload {"a","c"}, "c" is absent, so the
                        // result is true; an empty payload set gives false.
                        val keys = payload as Set<*>
                        keys.any {
                            it !in keyNames
                        }
                    } else {
                        true
                    }
                }
            }
            5 -> {
                (target as IntelligenceListenerWrapper).run {
                    val error = IntelligenceError(
                        UUID.randomUUID().toString(),
                        (payload as Throwable).message.toString(),
                    )
                    (delegate as IntelligenceListener).onError(error)
                }
                Unit
            }
            else -> {
                // Every branch value other than 0 to 5, including negative ones, reaches this
                // device-security check.
                try {
                    (target as FactoryResetDetector).run {
                        val keyguardManager =
                            context.getSystemService("keyguard") as KeyguardManager
                        keyguardManager.isDeviceSecure
                    }

                } catch (e: Exception) {
                    val event = SdkError(
                        moduleName = "FactoryResetDetector",
                        description = "isFactoryReset : ${e.message}",
                        sessionId = (payload as SessionInfo).sessionId,
                    )
                    if (Sign3Intelligence.instance != null) {
                        // Nothing is sent from here.
                    }
                    false
                }
            }
        }
    }
}

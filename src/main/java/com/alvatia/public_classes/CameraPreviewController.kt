/*
 * Drives a CameraX preview inside a face-capture flow. startCamera asks for the process camera
 * provider and hands the pending future to CameraReadyListener on the main thread. The public
 * provider, selector, use-case and analysis fields are shared state that must all be set before
 * bindCamera can attach them to the context's lifecycle. If any of them is still null, bindCamera
 * quietly does nothing. unbindCamera, closeCamera and releaseCamera tear this down in separate
 * steps and swallow their own exceptions.
 */
package com.alvatia.public_classes

import ai.digitap.faceclient.config.DTFaceConfig
import ai.digitap.faceclient.exception.DTException
import ai.digitap.faceclient.ui.DTFaceActivity
import android.app.Activity
import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ExecutorService

/**
 * Handles camera preview setup using CameraX, including preview rendering and lifecycle binding.
 */
class CameraPreviewController(
    val context: Context,
    val host: PreviewHost,
    val previewView: PreviewView,
    val cameraFacing: DTFaceConfig.CameraFacing
) : CameraPreviewBase() {

    var executor: ExecutorService? = null
    var cameraProvider: ProcessCameraProvider? = null
    var useCaseGroup: UseCase? = null
    var cameraSelector: CameraSelector? = null
    var cameraHandle: ImageAnalysis? = null

    /**
     * Rotates the preview based on display rotation and camera facing.
     */
    fun updatePreviewRotation(cameraSelector: CameraSelector, camera: ProcessCameraProvider) {
        // Display rotation is a 0–3 quarter-turn index, so multiplying by 90 gives degrees. The
        // context must be an Activity, or the cast throws.
        val displayRotation =
            (context as Activity).windowManager.defaultDisplay.rotation * 90
        // Binds the selector with no use cases just to reach the camera's sensor info. This needs
        // the context to also be a LifecycleOwner.
        val actualCamera = camera.bindToLifecycle(context as LifecycleOwner, cameraSelector)

        val sensor =
            actualCamera.cameraInfo.getSensorRotationDegrees()

        // Adding 360 keeps the value non-negative before the modulo. For example, sensor 90 and
        // display 270 gives (90 - 270 + 360) % 360 = 180.
        val relativeRotation = (sensor - displayRotation + 360) % 360
        // The front camera is mirrored, so the rotation is reversed. A relative rotation of 90
        // becomes 270, while 0 and 180 stay the same.
        val finalRotation = if (cameraFacing == DTFaceConfig.CameraFacing.FRONT) {
            (360 - relativeRotation) % 360
        } else {
            relativeRotation
        }

        previewView.rotation = finalRotation.toFloat()
    }

    /**
     * Starts the camera and prepares it for preview.
     */
    override fun startCamera() {
        val future = ProcessCameraProvider.getInstance(context)
        // The listener runs on the main executor once the provider future completes.
        future.addListener(CameraReadyListener(this, future), ContextCompat.getMainExecutor(context))
    }

    /**
     * Unbinds all camera bindings from lifecycle.
     */
    override fun unbindCamera() {
        try {
            // Failures during unbinding are ignored, and a null provider is skipped.
            cameraProvider?.unbindAll()
        } catch (_: Exception) {}
    }

    /**
     * Binds camera use cases to the preview.
     */
    override fun bindCamera() {
        // Nothing is bound unless the provider, use case and analysis handle are all non-null. A
        // null selector throws at the !! inside the try and is reported as a binding failure.
        cameraProvider?.let { provider ->
            useCaseGroup?.let { group ->
                cameraHandle?.let { cameraUseCase ->
                    try {
                        val owner = context as LifecycleOwner
                        provider.bindToLifecycle(
                            owner,
                            cameraSelector!!,
                            group,
                            cameraUseCase
                        )
                    } catch (e: Exception) {
                        // A failure is sent back to the hosting activity with
                        // CAMERA_LAUNCH_FAILED. Nothing is sent if the fragment has no activity.
                        val errorText = e.localizedMessage ?: ""
                        val ex = DTException(
                            DTException.DigiTapSdkErrorCode.CAMERA_LAUNCH_FAILED,
                            "Binding Failed $errorText"
                        )
                        (host.fragment.activity as DTFaceActivity?)?.sendBackResult(ex, null)
                    }
                }
            }
        }
    }

    /**
     * Releases all camera-related resources.
     */
    override fun releaseCamera() {
        try {
            // Clearing these fields turns any later bindCamera into a no-op until they are set
            // again. This step does not call unbindAll itself.
            cameraProvider = null
            useCaseGroup = null
            cameraHandle = null
            cameraSelector = null
            // The executor is shut down only if it is not already shut down.
            executor?.let {
                if (!it.isShutdown) {
                    executor?.shutdown()
                }
            }
        } catch (_: Exception) {}
    }

    /**
     * Closes the camera analyzer.
     */
    override fun closeCamera() {
        try {
            // Only the analyzer is removed; the analysis use case stays bound.
            cameraHandle?.clearAnalyzer()
        } catch (_: Exception) {}
    }
}

package com.alvatia.public_classes

import ai.digitap.faceclient.config.DTFaceConfig
import ai.digitap.faceclient.exception.DTException
import ai.digitap.faceclient.ui.DTFaceActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executors

/**
 * Runs once the CameraX provider is ready: sets up the preview and the frame analysis for the
 * controller's facing, turns the preview to the display and binds both to the screen.
 */
class CameraReadyListener(
    private val controller: CameraPreviewController,
    private val future: ListenableFuture<ProcessCameraProvider>
) : Runnable {
    override fun run() {
        try {
            val provider = future.get()
            val selector = if (controller.cameraFacing == DTFaceConfig.CameraFacing.FRONT) {
                CameraSelector.DEFAULT_FRONT_CAMERA
            } else {
                CameraSelector.DEFAULT_BACK_CAMERA
            }
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(controller.previewView.surfaceProvider)
            val executor = Executors.newSingleThreadExecutor()
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            // The capture turns the photo by the frame's rotation (Timeouts.rotation) before saving it.
            analysis.setAnalyzer(executor) { image ->
                image.use {
                    Timeouts.rotation = it.imageInfo.rotationDegrees
                    controller.host.onFrame(it.toBitmap())
                }
            }
            controller.executor = executor
            controller.cameraProvider = provider
            controller.cameraSelector = selector
            controller.useCaseGroup = preview
            controller.cameraHandle = analysis
            controller.updatePreviewRotation(selector, provider)
            controller.bindCamera()
        } catch (e: Exception) {
            val ex = DTException(
                DTException.DigiTapSdkErrorCode.CAMERA_LAUNCH_FAILED,
                "Camera Failed ${e.localizedMessage ?: ""}"
            )
            (controller.host.fragment.activity as DTFaceActivity?)?.sendBackResult(ex, null)
        }
    }
}

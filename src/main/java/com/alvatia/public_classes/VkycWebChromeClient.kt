package com.alvatia.public_classes

import android.Manifest
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import com.valvalor.ui.WebViewVkyc

/**
 * The video-KYC page's requests for camera, microphone and location: each is kept on the screen
 * and the matching Android permissions are asked for; the screen's launchers answer the page.
 */
class VkycWebChromeClient(private val vkyc: WebViewVkyc) : WebChromeClient() {

    override fun onPermissionRequest(request: PermissionRequest) {
        val wanted = request.resources.mapNotNull {
            when (it) {
                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> Manifest.permission.CAMERA
                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> Manifest.permission.RECORD_AUDIO
                else -> null
            }
        }
        // A request that needs no Android permission is answered at once.
        if (wanted.isEmpty()) return request.grant(request.resources)
        vkyc.permissionRequest = request
        vkyc.permissionLauncher.launch(wanted.toTypedArray())
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        vkyc.geolocationCallback = callback
        vkyc.pendingTitle = origin
        vkyc.secondaryLauncher.launch(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        )
    }
}

/*
 * Receives permission results for WebViewVkyc. Kind 0 answers the pending WebView
 * PermissionRequest, and any other kind answers the pending geolocation callback; each clears the
 * field it used.
 */
package com.alvatia.public_classes

import com.valvalor.ui.WebViewVkyc

class WebViewPermissionCallback(
    val vkyc: WebViewVkyc,
    val kind: Int,
) : ActivityResultListener {
    override fun onActivityResult(obj: Any?) {
        when (kind) {
            0 -> {
                // Grant the pending WebView permission request only if every permission was granted.
                val results = obj as Map<String, Boolean>
                // An empty result map counts as denied, because all on an empty collection would
                // return true.
                val allGranted = results.isNotEmpty() && results.values.all { granted -> granted }
                if (allGranted) {
                    // Grants exactly the resources the request asked for.
                    vkyc.permissionRequest?.grant(vkyc.permissionRequest!!.resources)
                } else {
                    vkyc.permissionRequest?.deny()
                }
                // Cleared after answering so the same request is not answered again.
                vkyc.permissionRequest = null
            }

            else -> {
                // Pass the location permission result to the pending geolocation callback.
                val results = obj as Map<String, Boolean>
                val allGranted = results.isNotEmpty() && results.values.all { granted -> granted }
                // The title saved when the callback was requested is passed back with the combined
                // grant result and false as the third argument.
                vkyc.geolocationCallback?.invoke(
                    vkyc.pendingTitle, allGranted, false
                )
                vkyc.pendingTitle = null
            }
        }
    }
}

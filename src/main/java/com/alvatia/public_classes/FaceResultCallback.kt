package com.alvatia.public_classes

import ai.digitap.faceclient.exception.DTException
import ai.digitap.faceclient.ui.DTFaceActivity
import android.net.Uri
import android.util.Base64
import android.widget.Toast
import com.valvalor.models.FaceMatchScoreRequest

/**
 * What the face kit reports to the selfie step: the captured image is read, kept on the fragment
 * in Base64 and sent for a face-match score under the customer's token; a failed capture gives
 * the button back and shows the kit's message.
 */
class FaceResultCallback(val fragment: FaceVerificationFragment, val token: String?) : DTFaceActivity.ResultCallback {

    override fun onFaceCaptured(image: Uri, faceImage: Uri) {
        if (!fragment.isAdded) return
        val bytes = fragment.requireContext().contentResolver.openInputStream(image)!!.use { it.readBytes() }
        fragment.selfieImageBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        fragment.loadingDialog.showDialog()
        fragment.obtainViewModel().fetchFaceMatchScore(token ?: fragment.customerId ?: "", FaceMatchScoreRequest(fragment.selfieImageBase64))
    }

    override fun onFaceCaptureFailed(error: DTException) {
        if (!fragment.isAdded) return
        fragment.binding?.button?.isEnabled = true
        Toast.makeText(fragment.activity, error.message, Toast.LENGTH_LONG).show()
    }
}

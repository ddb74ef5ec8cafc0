/*
 * Reacts to API results on a selfie screen. Each handler is bound to a fragment, and its tag picks
 * how the value given to invoke is read. Tags 0 and 2 take a customer-state result, store its
 * module timeout on the fragment (3000 when absent) and pass the result to WorkflowNavigator. Tag
 * 1 handles the face-match result by toggling the button and showing errors; on success it submits
 * the score and observes the follow-up responses with new handlers tagged 2 and 3. Tags 1 and 2
 * unwrap through getContentIfNotHandled, so content already consumed is skipped.
 */
package com.alvatia.public_classes

import android.widget.Button
import android.widget.Toast
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.FaceMatchScoreResponse
import com.valvalor.models.SelfieScoreRequest
import com.valvalor.utils.WorkflowNavigator
import com.valvalor.viewmodel.SelfieViewModel

class SelfieUploadHandler(
    @JvmField val fragment: SelfieFragment,
    @JvmField val kind: Int
) : ActionCallback {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val state = o as ApiResult?
                if (state is SuccessResult) {
                    // The timeout changes only on a success, and other results keep the previous
                    // value. The result must not be null, or the assertion below throws.
                    fragment.timeout = (state.data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                }
                val result = state!!
                val customerId = fragment.customerId
                val dialog = fragment.loadingDialog
                val viewModel: SelfieViewModel = fragment.obtainViewModel()
                WorkflowNavigator.routeResourceFromFragment(result, customerId, dialog, fragment, CompositeHelper(5, viewModel, fragment), fragment.timeout)
            }
            1 -> {
                val state = (o as Event<*>).getContentIfNotHandled() as ApiResult?
                if (state != null) {
                    if (state is SuccessResult) {
                        (fragment.binding!!.button as Button).isEnabled = true
                        fragment.loadingDialog.dismissDialog()
                        // The score is scaled to a percentage and truncated. For example, 0.876
                        // becomes 87, which is stored in the request as 87.0.
                        val score = ((state.data as FaceMatchScoreResponse).response.faceMatchScore * 100).toInt()
                        val request = SelfieScoreRequest()
                        request.faceMatchScore = score.toDouble()
                        request.selfieImageBase64 = fragment.selfieImageBase64
                        fragment.obtainViewModel().updateSelfieScore(fragment.customerId, request)
                        val updateFaceMatchScoreResponse = fragment.obtainViewModel().updateFaceMatchScoreResponse
                        val viewLifecycleOwner = fragment.viewLifecycleOwner
                        // Both follow-up observers are tied to the fragment's view lifecycle
                        // owner: tag 2 watches the score update response and tag 3 watches the
                        // state response.
                        val scoreHandler = SelfieUploadHandler(fragment, 2)
                        updateFaceMatchScoreResponse.observe(viewLifecycleOwner, ObserverAdapter(29, scoreHandler))
                        val getStateResponse = fragment.obtainViewModel().getStateResponse
                        val stateLifecycleOwner = fragment.viewLifecycleOwner
                        val stateHandler = SelfieUploadHandler(fragment, 3)
                        getStateResponse.observe(stateLifecycleOwner, ObserverAdapter(29, stateHandler))
                    } else if (state is ApiError) {
                        (fragment.binding!!.button as Button).isEnabled = true
                        fragment.loadingDialog.dismissDialog()
                        // An error re-enables the button, closes the dialog and shows the response
                        // message, or "Unknown Error" when there is none.
                        val errorMsg = state.responseMessage ?: "Unknown Error"
                        Toast.makeText(fragment.activity, errorMsg, Toast.LENGTH_LONG).show()
                    } else {
                        // A loading result disables the button; any result type other than
                        // success, error or loading throws.
                        if (state !is LoadingEvent) {
                            throw NoWhenBranchMatchedException()
                        }
                        (fragment.binding!!.button as Button).isEnabled = false
                    }
                }
                return Unit
            }
            2 -> {
                val state = (o as Event<*>).getContentIfNotHandled() as ApiResult?
                if (state != null) {
                    if (state is SuccessResult) {
                        fragment.timeout = (state.data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                    }
                    val customerId = fragment.customerId
                    val dialog = fragment.loadingDialog
                    val viewModel: SelfieViewModel = fragment.obtainViewModel()
                    WorkflowNavigator.routeResourceFromFragment(state, customerId, dialog, fragment, CompositeHelper(5, viewModel, fragment), fragment.timeout)
                }
                return Unit
            }
            else -> {
                // Tag 3 routes the state response with the fragment's current timeout and does not
                // update it.
                val state = (o as ApiResult?)!!
                val customerId = fragment.customerId
                val dialog = fragment.loadingDialog
                val viewModel: SelfieViewModel = fragment.obtainViewModel()
                WorkflowNavigator.routeResourceFromFragment(state, customerId, dialog, fragment, CompositeHelper(5, viewModel, fragment), fragment.timeout)
            }
        }
        return Unit
    }
}

package com.alvatia.public_classes

import androidx.activity.OnBackPressedCallback
import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.AaResultActivity
import com.valvalor.utils.ResponseHandler

class AaResultCallback(private val callback: AaResultActivity, private val index: Int) : (Any?) -> Any? {

	override fun invoke(o: Any?): Any? {
		// The index picks the action: 0 finishes the activity on back press, 1 forwards the
		// network result, and any other value first refreshes the timeout.
		when (index) {
			0 -> {
				o as OnBackPressedCallback
				callback.finishAffinity()
			}
			1 -> {
				// A null result fails with a NullPointerException at the non-null assertion below.
				val result = o as NetworkResult<*>?
				ResponseHandler.handleResponse(
					result!!,
					callback.xccAuth,
					callback.loadingDialog,
					callback,
					RetryCallback(3, callback.viewModel, callback),
					callback.timeout
				)
			}
			else -> {
				val result = o as NetworkResult<*>?
				if (result is SuccessResult<*>) {
					// falls back to 3000 ms when the response carries no module timeout
					callback.timeout = (result.data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
				}
				// The timeout is updated before this call, so this response is handled with the
				// fresh value.
				ResponseHandler.handleResponse(
					result!!,
					callback.xccAuth,
					callback.loadingDialog,
					callback,
					RetryCallback(3, callback.viewModel, callback),
					callback.timeout
				)
			}
		}
		// Always returns Unit, whichever branch runs.
		return Unit
	}
}

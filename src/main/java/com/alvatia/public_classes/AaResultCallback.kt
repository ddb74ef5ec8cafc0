/*
 * Routes the results of one activity's callbacks by the index chosen at construction. Index 0
 * closes the activity's whole task, and every other index passes an ApiResult to WorkflowNavigator
 * together with the activity's token, dialog and dismiss delay.
 */
package com.alvatia.public_classes

import androidx.activity.OnBackPressedCallback
import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.AaResultActivity
import com.valvalor.utils.WorkflowNavigator

class AaResultCallback(private val callback: AaResultActivity, private val index: Int) : (Any?) -> Unit {

	override fun invoke(o: Any?) {
		when (index) {
			0 -> {
				o as OnBackPressedCallback
				callback.finishAffinity()
			}
			1 -> {
				val result = o as ApiResult?
				WorkflowNavigator.routeResourceFromActivity(
					result!!,
					callback.authToken,
					callback.loadingDialog,
					callback,
					StepDispatcher(3, callback.viewModel, callback),
					callback.autoDismissDelayMs
				)
			}
			else -> {
				// A SuccessResult first refreshes autoDismissDelayMs, so routing gets the new
				// delay. A null result passes the type check but then fails on the !! below.
				val result = o as ApiResult?
				if (result is SuccessResult) {
					// falls back to 3000 ms when the response carries no module timeout
					callback.autoDismissDelayMs = (result.data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
				}
				WorkflowNavigator.routeResourceFromActivity(
					result!!,
					callback.authToken,
					callback.loadingDialog,
					callback,
					StepDispatcher(3, callback.viewModel, callback),
					callback.autoDismissDelayMs
				)
			}
		}
		return Unit
	}
}

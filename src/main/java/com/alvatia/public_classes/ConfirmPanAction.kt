/*
 * Adapts an API result callback for a PAN details fragment by passing the result to the workflow
 * navigator, together with the fragment's auth token, loading dialog, view model and current
 * timeout.
 */
package com.alvatia.public_classes

import com.valvalor.models.CustomerStateResponse
import com.valvalor.utils.WorkflowNavigator

// kind 0 only routes; the other kinds first take the timeout from a successful response (3000 ms if absent)
class ConfirmPanAction(
    val fragment: PanDetailsFragment,
    val kind: Int
) : Function1<ApiResult, Unit> {
    /**
     * Kind 1 and every other nonzero kind run the same steps. The timeout is stored on the
     * fragment before routing, so the navigator gets the value just read; for example, a success
     * whose module has no timeout routes with 3000. A new LoadingDialog with code 21 is built on
     * every call.
     */
    override fun invoke(result: ApiResult) { when (kind) { 0 -> WorkflowNavigator.routeResourceFromFragment(result, fragment.authToken, fragment.loadingDialog, fragment, LoadingDialog(21, fragment.viewModel, fragment), fragment.timeoutMillis); 1 -> { if (result is SuccessResult) { fragment.timeoutMillis = (result.data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L }; WorkflowNavigator.routeResourceFromFragment(result, fragment.authToken, fragment.loadingDialog, fragment, LoadingDialog(21, fragment.viewModel, fragment), fragment.timeoutMillis); }; else -> { if (result is SuccessResult) { fragment.timeoutMillis = (result.data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L }; WorkflowNavigator.routeResourceFromFragment(result, fragment.authToken, fragment.loadingDialog, fragment, LoadingDialog(21, fragment.viewModel, fragment), fragment.timeoutMillis); } } }
}

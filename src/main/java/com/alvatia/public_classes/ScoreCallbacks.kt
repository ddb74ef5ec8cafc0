package com.alvatia.public_classes

import com.alvatia.intelligence.network.ApiResult
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** ScoreRequester's outcomes, run on the main thread: they hand the result to the listener. */
internal class ScoreSuccessCallback(
    private val response: ApiResult<IntelligenceResponse>,
    private val listener: IntelligenceListener,
    private val batteryLevel: Int?,
    private val context: AppContext,
    private val startTime: Long,
    private val requester: ScoreRequester,
    private val deviceParams: DeviceParams?,
    private val behaviour: BehaviouralBiometricsData?,
    private val completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener.onSuccess(response.data!!)
    }
}

/** Code 0: the server answered with an error; code 1: no answer (no signals or no response). */
internal class ScoreErrorCallback(
    private val listener: IntelligenceListener,
    private val context: AppContext,
    private val completion: Continuation<Unit>?,
    private val code: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener.onError(
            IntelligenceError(context.requestId, if (code == 0) "Intelligence request failed" else "No intelligence response")
        )
    }
}

/** Code 2: the request failed before it was sent or while it ran. */
internal class ExceptionCallback(
    private val listener: IntelligenceListener,
    private val context: AppContext,
    private val error: Throwable,
    private val completion: Continuation<Unit>?,
    private val code: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener.onError(IntelligenceError(context.requestId, error.message ?: error.toString()))
    }
}

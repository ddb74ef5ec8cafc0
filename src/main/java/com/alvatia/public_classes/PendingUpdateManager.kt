package com.alvatia.public_classes

import com.alvatia.intelligence.network.ApiResult
import com.alvatia.intelligence.network.ResponseStatus
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Delivers a getIntelligence result to the app's listener on the main thread, through
 * IntelligenceListenerWrapper (a response that fails its seal is dropped and raises the flags).
 */
class PendingUpdateManager(listener: IntelligenceListener) {
    private val listener: IntelligenceListener = IntelligenceListenerWrapper(listener)

    suspend fun attach(result: ApiResult<IntelligenceResponse>) = withContext(Dispatchers.Main) {
        val data = result.data
        if (result.status == ResponseStatus.SUCCESS && data != null) listener.onSuccess(data)
        else listener.onError(IntelligenceError(data?.requestId ?: UUID.randomUUID().toString(), result.message ?: ""))
    }
}

/*
 * Requests a score one call at a time under a shared Mutex. Each call collects device parameters
 * and behaviour, posts them through ApiClient, and reports the outcome to the listener on the main
 * thread. Device parameters are cached on the IdentityManager and reused unless the config asks
 * for fresh signals. Every path returns an ActionHandlerResponse with a null response and the
 * call's AppContext.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.intelligence.network.ResponseStatus
import com.alvatia.public_classes.common.EventMetric
import com.alvatia.public_classes.common.IntelligenceListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.util.UUID

internal class ScoreRequester(
    private val intelligence: IdentityManager,
    private val mutex: Mutex
): ContextUtils() {

    override suspend fun getScore(request: IntelligenceRequest, listener: IntelligenceListener, useCache: Boolean, logEvents: Boolean): ActionHandlerResponse {
        // The lock is taken before the try, so finally only unlocks a mutex this call holds; a
        // concurrent getScore suspends here until the current one returns.
        mutex.lock()
        try {
            // A fresh random request id ties together the metrics, errors and callbacks of this
            // one call.
            val context = AppContext(UUID.randomUUID().toString())
            val t1 = System.currentTimeMillis()
            runCatching {
                // Give a pending initialisation one second before giving up
                if (!intelligence.sdkInitialized) {
                    delay(1000L)
                    if (!intelligence.sdkInitialized) {
                        // runCatching catches this below, and it reaches the listener through
                        // ExceptionCallback with code 2.
                        throw RuntimeException("Sign3 SDK was not initialized")
                    }
                }
                // With fetchSignals true, parameters are collected again on every call and
                // overwrite the cache; otherwise the cached value is reused and collected only
                // while it is still null.
                val deviceParams = if (ConfigManager.config?.fetchSignals == true) {
                    intelligence.deviceParams = DeviceIdUtils.runTraced("getDeviceParams", context) { intelligence.deviceParamsCollector.value.deviceParams(context) }
                    intelligence.deviceParams
                } else { intelligence.deviceParams ?:
                    run {
                        intelligence.deviceParams = DeviceIdUtils.runTraced("getDeviceParams", context) { intelligence.deviceParamsCollector.value.deviceParams(context) }
                        intelligence.deviceParams
                    }
                }
                val behaviour = BehaviourCollector.collectBehaviour(intelligence.behaviourSource)
                val batteryInt = deviceParams?.let { BatteryUtils.getBatteryLevel(it, intelligence) }
                val enquiryBody = deviceParams?.let {
                    // The config version falls back to 0; the ttl falls back to a newly created
                    // default config's ttl, then to 0L.
                    EnquiryBody(context.requestId, intelligence.clientId, it, behaviour, ConfigManager.config?.version ?: 0,
                        ConfigManager.config?.configTtl ?: ConfigFactory.createConfig().configTtl?:0L
                    )
                }

                val response = enquiryBody?.let {
                    // The tag is the first character of the type's name, so a type named LOGIN
                    // sends "L".
                    val requestTag: String = request.type.name.first().toString()
                    ApiClient.fetchScore(context, it, requestTag, 0, intelligence)
                }
                // A null response, from null device parameters or from fetchScore, lands in else,
                // as does any status other than SUCCESS and ERROR.
                when (response?.status) {
                    ResponseStatus.SUCCESS -> {
                        // The success callback runs on the main thread, then control falls through
                        // to the final return.
                        withContext(Dispatchers.Main, ScoreSuccessCallback(response, listener, batteryInt, context, t1, this, deviceParams, behaviour, null))
                    }
                    ResponseStatus.ERROR -> {
                        val metric = EventMetric(
                            System.currentTimeMillis() - t1,
                            false,
                            "GET",
                            response.message,
                            context.requestId,
                            "ERROR"
                        )
                        val error = SdkError("Api","getScore : ${response.message}",
                            requestId = context.requestId)
                        withContext(Dispatchers.Main, ScoreErrorCallback(listener, context, null, 0))
                        // This return leaves getScore from inside the inline runCatching block and
                        // skips onFailure; finally still unlocks.
                        return ActionHandlerResponse(
                            response = null,
                            requestContext = context
                        )
                    }
                    else -> {
                        val metric = EventMetric(
                            System.currentTimeMillis() - t1,
                            false,
                            "GET",
                            response?.message,
                            context.requestId,
                            "ERROR"
                        )
                        val error = SdkError("Api","getScore : ${response?.message}",
                            requestId = context.requestId)
                        // Code 1 marks a missing or unrecognised response, apart from an API error
                        // (0) and a thrown exception (2).
                        withContext(Dispatchers.Main, ScoreErrorCallback(listener, context, null, 1))
                        return ActionHandlerResponse(
                            response = null,
                            requestContext = context
                        )
                    }
                }
            }.onFailure { e ->
                val metric = EventMetric(
                    System.currentTimeMillis() - t1,
                    false,
                    "GET",
                    e.message.toString(),
                    context.requestId,
                    "ERROR"
                )
                withContext(Dispatchers.Main, ExceptionCallback(listener, context, e, null, 2))
            }
            // response is null on every path. The outcome reaches the caller only through the
            // listener.
            return ActionHandlerResponse(
                response = null,
                requestContext = context
            )
        } finally {
            // This runs on every exit, including the early returns and any exception thrown by a
            // callback.
            mutex.unlock()
        }
    }
}

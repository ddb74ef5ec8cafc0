/*
 * Holds client settings in which only baseUrl comes from the builder. Every other field is a fixed
 * value set at construction, including two executors from ContextUtils.newExecutor, one built with
 * false and one with true.
 */
package com.alvatia.public_classes

import java.util.concurrent.ExecutorService

class ClientConfig(builder: ClientConfigBuilder) {
    val baseUrl: String = builder.baseUrl
    /**
     * 600000 ms is ten minutes.
     */
    val timeoutMillis: Long = 600000L
    val maxRetries: Int = 4
    val maxConnections: Int = Int.MAX_VALUE
    val poolSize: Int = 20
    val followRedirects: Boolean = true
    val maxRequests: Int = 8
    val primaryExecutor: ExecutorService = ContextUtils.newExecutor(false)
    val factory: ConfigFactory = DefaultConfigFactory
    val secondaryExecutor: ExecutorService = ContextUtils.newExecutor(true)
    val actions: ConfigActions = ConfigActions(24)
    val firstMode: ConfigMode = ConfigMode.FIRST
    val secondMode: ConfigMode = ConfigMode.SECOND
    val handlers: ConfigHandlers = ConfigHandlers(13)
    val tracer: ConfigTracer = ConfigTracer(4)
}

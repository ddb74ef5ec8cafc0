package com.alvatia.public_classes

import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.SentryLevel
import io.sentry.protocol.SentryId
import io.sentry.protocol.User
import io.sentry.util.LazyEvaluator

class ConfigurableSupplier(
        private val value: String?,
        private val kind: Int
) : ObjectConstructor<Any?>, ScopeCallback, LazyEvaluator.Evaluator<Any?> {

    /**
     * The user argument is not stored; kind 8 reaches the default branch of both construct and evaluate.
     */
    constructor(user: SentryId?, userId: String?) : this(userId, 8)

    override fun construct(): Any? {
        return when (kind) {
            0 -> throw JsonIOException(value)
            1 -> throw JsonIOException(value)
            2 -> throw JsonIOException(value)
            3 -> throw JsonIOException(value)
            4 -> throw JsonIOException(value)
            else -> throw JsonIOException(value)
        }
    }

    /**
     * Kind 7 returns value unchanged; every kind needs a non-null value (Sentry's evaluator
     * returns non-null), otherwise the !! throws.
     */
    override fun evaluate(): Any {
        return when (kind) {
            7 -> value!!
            // The short empty id stands for the all-zero UUID; dashes are removed.
            else -> (if (value == "0000-0000") "00000000-0000-0000-0000-000000000000" else value)!!.replace("-", "")
        }
    }

    /**
     * With a null value the user step is skipped; the other two calls always run.
     */
    override fun run(scope: IScope) {
        value?.let { scope.user = User().apply { id = it } }
        scope.setTag("exception_type", "uncaught_exception")
        scope.level = SentryLevel.FATAL
    }
}

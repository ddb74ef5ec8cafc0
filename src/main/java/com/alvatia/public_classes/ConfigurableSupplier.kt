package com.alvatia.public_classes

import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import io.sentry.protocol.d0
import io.sentry.protocol.s
import io.sentry.r3
import io.sentry.t4
import io.sentry.util.d
import io.sentry.y0

class ConfigurableSupplier(
        private val value: String?,
        private val kind: Int
) : ObjectConstructor<Any?>, r3, d {

    /**
     * The user argument is not stored; kind 8 reaches the default branch of both construct and c.
     */
    constructor(user: s?, userId: String?) : this(userId, 8)

    override fun construct(): Any? {
        return when (kind) {
            0 -> ConstructorConstructor.o(value)
            1 -> ConstructorConstructor.n(value)
            2 -> ConstructorConstructor.k(value)
            3 -> ConstructorConstructor.q(value)
            4 -> ConstructorConstructor.d(value)
            else -> ConstructorConstructor.u(value)
        }
    }

    /**
     * Kind 7 returns value unchanged; any other kind needs a non-null value, otherwise the !!
     * throws.
     */
    override fun c(): Any? {
        return when (kind) {
            7 -> value
            // The short empty id stands for the all-zero UUID; dashes are removed.
            else -> (if (value == "0000-0000") "00000000-0000-0000-0000-000000000000" else value)!!.replace("-", "")
        }
    }

    /**
     * With a null value the d0 step is skipped; the other two calls always run.
     */
    override fun f(scope: y0) {
        value?.let { scope.l(d0().apply { R = it }) }
        scope.o("exception_type", "uncaught_exception")
        scope.r(t4.FATAL)
    }
}

/*
 * Implements ValueSupplier with three behaviours chosen by variant. The secondary constructor
 * fixes the variant to 1 and takes its arguments in a different order, matched to the fields by
 * name. Only the last branch returns a value other than Unit.
 */
package com.alvatia.public_classes

import android.os.CancellationSignal
import android.view.ViewGroup

class VariantLambda(val receiver: Any?, val arg: Any?, val arg2: Any?, val variant: Int) : ValueSupplier {

    constructor(arg2: Any?, receiver: Int?, arg: io.sentry.android.replay.capture.e) : this(receiver, arg, arg2, 1)

    override fun invoke() : Any? {
        val v = this.variant
        when (v){
            0->{
                var receiver = this@VariantLambda.receiver as androidx.fragment.app.g
                var arg = this@VariantLambda.arg as ViewGroup
                var arg2 = this@VariantLambda.arg2
                receiver.f.e(arg, arg2)
                return Unit
            }
            1->{
                // A null receiver is recorded as the string "null", because toString on a null
                // Int? yields that.
                var receiver = this@VariantLambda.receiver as Int?
                var arg = this@VariantLambda.arg as io.sentry.android.replay.capture.e

                // Nothing is recorded when h is null.
                arg.h?.m("segment.id", receiver.toString())
                return Unit
            }
            else->{
                var receiver = this@VariantLambda.receiver as io.sentry.android.sqlite.f
                var arg = this@VariantLambda.arg
                var arg2 = this@VariantLambda.arg2 as CancellationSignal

                // Runs the query with the CancellationSignal so the caller can abort it, and
                // returns the query's result.
                return receiver.Q.query(arg as SqliteQuery, arg2)
            }
        }
    }

}

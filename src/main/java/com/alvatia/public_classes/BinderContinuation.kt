/*
 * Continuation that keeps a remote-service call's state in its fields between suspensions. When
 * resumed, invokeSuspend saves the result, sets the sign bit of label and re-enters
 * RemoteServiceCalls.connect with itself as the only non-null argument.
 */
package com.alvatia.public_classes

import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException
import kotlin.jvm.internal.Ref

class BinderContinuation(completion: SuspendContinuation?) :
    InterceptableContinuation(completion) {
    var result: Any? = null
    var binder: IBinder? = null
    var ref: Ref.ObjectRef<*>? = null
    var service: IInterface? = null
    var label = 0

    @Throws(RemoteException::class)
    override fun invokeSuspend(result: Any): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return RemoteServiceCalls.connect(null, null, this)
    }
}

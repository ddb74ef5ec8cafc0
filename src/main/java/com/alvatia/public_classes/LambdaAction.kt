/*
 * A one-argument function whose behaviour is selected by actionType, with payload holding the
 * object that each branch casts to its own expected type. A mismatched pairing of actionType and
 * payload fails with ClassCastException. Branches test whether a view's transition name is listed,
 * cancel a future, render an element while guarding against self-reference, read a tag value, step
 * a replay segment, collect views, or pass response and proxy data onward. Branches that only
 * produce side effects return Unit.
 */
package com.alvatia.public_classes

import android.view.View
import com.google.common.util.concurrent.ListenableFuture
import io.sentry.android.replay.ReplayIntegration
import java.util.Date
import java.util.WeakHashMap
import kotlin.jvm.internal.Lambda
import okhttp3.Response

class LambdaAction(@JvmField val actionType: Int, @JvmField val payload: Any?) : Lambda<Any?>(1), UnaryFunction {
    override fun invoke(param: Any?): Any? {
        return when (actionType) {
            0 -> {
                // The entry value must be a View. The result is true when its transitionName is in
                // the payload collection, and the entry key is ignored.
                val entry = param as Map.Entry<*, *>
                val list = payload as Collection<*>
                val aView = entry.value as View
                val viewMap: WeakHashMap<*, *> = ViewTagStore.viewMap
                CollectionUtils.contains(list, aView.transitionName)
            }

            1 -> {
                // The throwable is ignored. Passing false to cancel asks the future to stop
                // without interrupting a running task.
                val t = param as Throwable?
                (payload as ListenableFuture<*>).cancel(false)
                Unit
            }

            2 -> {
                // Identity comparison prints "(this)" when the element is the container itself,
                // which keeps a self-containing structure from recursing forever.
                if (param !== payload as ArrayWrapper) param.toString() else "(this)"
            }

            3 -> {
                val unused = param as Void?
                (payload as ViewHolderTag).value
            }

            4 -> {
                if (param !== payload as ScatterMapBase) param.toString() else "(this)"
            }

            5 -> {
                val currentSegmentTimestamp = param as Date
                val replayIntegration = payload as ReplayIntegration
                val strategy = replayIntegration.b0
                if (strategy != null) {
                    // The !! throws NullPointerException if j() returns null. The value it returns
                    // plus one is passed to l.
                    val segment = (strategy as io.sentry.android.replay.capture.e).j()!!
                    strategy.l(segment + 1)
                }
                // b0 is read again here, so the second call sees whatever b0 holds after l has
                // run.
                val nextStrategy = replayIntegration.b0
                if (nextStrategy != null) {
                    (nextStrategy as io.sentry.android.replay.capture.e).m(currentSegmentTimestamp)
                }
                Unit
            }

            6 -> {
                @Suppress("UNCHECKED_CAST")
                val elements = param as ArrayList<View>
                val replayWriter = payload as io.sentry.android.replay.s
                // use closes the resource from R.a() when the block ends, even if addAll throws.
                // The block's result is the list T.
                replayWriter.R.a().use {
                    val views = replayWriter.T
                    views.addAll(elements)
                    views
                }
            }

            7 -> {
                val spanData = param as io.sentry.h1
                val proxyList = payload as List<*>
                // An empty proxy list passes nothing on.
                if (proxyList.isNotEmpty()) {
                    spanData.m(
                        CollectionUtils.joinToString(proxyList, null, null, null, io.sentry.okhttp.c.S, 31),
                        "proxies"
                    )
                }
                Unit
            }

            8 -> {
                val spanData = param as io.sentry.h1
                val response = payload as Response
                spanData.m(response.code, "http.response.status_code")
                // b is called only when a() returns null.
                if (spanData.a() == null) {
                    spanData.b(io.sentry.y5.fromHttpStatusCode(response.code))
                }
                Unit
            }

            9 -> {
                // Any Number is accepted and narrowed to Long, so 3.9 becomes 3.
                val newId = (param as Number).toLong()
                (payload as io.sentry.protocol.m).X = newId
                Unit
            }

            else -> {
                val newId = (param as Number).toLong()
                (payload as io.sentry.protocol.o).T = newId
                Unit
            }
        }
    }

}

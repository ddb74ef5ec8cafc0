/*
 * Runs when a traced call ends: it passes a CodedException's code to the error reporter, then, for
 * an async trace with a method name, ends the async section, directly on API 29 and up or by
 * reflection below.
 */
package com.alvatia.public_classes

import android.os.Build
import android.os.Trace

class TraceEndAction(
    val errorReporter: ErrorReporter,
    val isAsyncTrace: Boolean,
    val methodName: String?,
    val tracker: TraceSession,
) : ActionCallback {

    override fun invoke(error: Any?) : Any {
        val throwable = error as Throwable?
        if (throwable is CodedException) {
            val trace = throwable.code
            errorReporter.report(trace)
        }

        if (isAsyncTrace && (methodName != null)) {
            // The cookie is the tracker key's hash, so one key always yields the same cookie.
            val cookie = tracker.key.hashCode()
            if (Build.VERSION.SDK_INT >= 29) {
                TraceApi29.endAsyncSection(cookie, TraceHelper.truncateSectionName(methodName))
            } else {
                val sectionName = TraceHelper.truncateSectionName(methodName)
                // Before API 29 the async trace end is only reachable through reflection.
                try {
                    // The reflected method is cached in TraceHelper, so lookup runs only while it
                    // is null; lookup or invoke failures go to handleException, not the caller.
                    if (TraceHelper.asyncTraceEndMethod == null) {
                        TraceHelper.asyncTraceEndMethod = Trace::class.java.getMethod(
                            "asyncTraceEnd",
                            Long::class.javaPrimitiveType,
                            String::class.java,
                            Int::class.javaPrimitiveType
                        )
                    }
                    TraceHelper.asyncTraceEndMethod!!.invoke(null, TraceHelper.traceTagApp, sectionName, cookie)
                } catch (e: Exception) {
                    TraceHelper.handleException("asyncTraceEnd", e)
                }
            }
        }

        return Unit
    }

}

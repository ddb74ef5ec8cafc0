/*
 * Runs one of three suspend jobs, each entered through invoke. The collector mode forwards one
 * flow's values into a shared channel, tagged with that flow's index, and shares a countdown with
 * sibling collectors so the channel is closed once. The boot-worker mode cancels an earlier job,
 * then polls the worker's input for a matching work name before scheduling workers. The page mode
 * waits for an earlier job, loads one page's info and emits it, or emits a wrapped failure.
 */
package com.alvatia.public_classes

import android.content.Context
import android.os.DeadObjectException
import android.os.RemoteException
import androidx.pdf.PdfDocument
import androidx.pdf.exceptions.RequestFailedException
import androidx.pdf.exceptions.RequestMetadata
import com.alvatia.intelligence.receivers.ReceiveSystemBroadcasts
import com.alvatia.intelligence.workmanager.Sign3AppRunningWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * The mode is set by the chosen constructor: 0 runs collectors, 1 the boot worker, 2 document
 * pages (androidx.pdf's page-size loading, on PdfDocument's public API). Fields a mode doesn't use
 * stay null, and each mode asserts its own fields with !!.
 */
class BootWorkerCoroutine private constructor(
    private val which: Int,
    private val holder: Job? = null,
    private val handler: PdfDocument? = null,
    private val worker: Sign3AppRunningWorker? = null,
    private val flows: Array<Flow<Any?>>? = null,
    private var idx: Int = 0,
    private val completion: AtomicInteger? = null,
    private val ch: SendChannel<IndexedValue<Any?>>? = null,
    private val pageInfos: MutableSharedFlow<PdfDocument.PageInfo>? = null,
    private val errors: MutableSharedFlow<Throwable>? = null,
    private val formFilling: (() -> Boolean)? = null
) {

    constructor(holder: Job?, handler: PdfDocument, idx: Int, pageInfos: MutableSharedFlow<PdfDocument.PageInfo>,
                errors: MutableSharedFlow<Throwable>, formFilling: () -> Boolean) :
        this(2, holder = holder, handler = handler, idx = idx, pageInfos = pageInfos, errors = errors, formFilling = formFilling)

    constructor(flows: Array<Flow<Any?>>, idx: Int, completion: AtomicInteger, ch: SendChannel<IndexedValue<Any?>>) :
        this(0, flows = flows, idx = idx, completion = completion, ch = ch)

    constructor(holder: Job?, worker: Sign3AppRunningWorker) :
        this(1, holder = holder, worker = worker)

    /**
     * The scope is read only by the boot-worker mode, to stop polling once it is no longer active;
     * any mode number other than 0 or 1 runs the page mode.
     */
    suspend fun invoke(scope: CoroutineScope) {
        when (which) {
            0 -> runCollectors()
            1 -> runBootWorker(scope)
            else -> runDocumentPages()
        }
    }

    private suspend fun runBootWorker(scope: CoroutineScope) {
        val w = worker!!
        // The earlier job is cancelled and awaited before the first attempt, so the two never run
        // side by side.
        holder?.cancelAndJoin()
        var attempt = 0
        // Checks the worker's input up to five times while the scope stays active.
        while (scope.isActive && attempt < 5) {
            withContext(Dispatchers.Main) { w.registerReceiver(5) }
            val inputData = w.inputData
            // A missing key makes toString return the string "null", which does not match, so the
            // loop keeps waiting.
            val name = Collections.unmodifiableMap(inputData.keyValueMap)["work_name"].toString()
            if (name.compareTo("UniqueBootWorker30") == 0) {
                ReceiveSystemBroadcasts()
                val context: Context = w.applicationContext
                ReceiveSystemBroadcasts.scheduleWorkers(context)
                return
            }
            // Five failed attempts add up to 5 × 1500 = 7500 ms of delay before the method returns
            // without scheduling anything.
            delay(1500L)
            attempt++
        }
    }

    private suspend fun runCollectors() {
        val comp = completion!!
        val channelSender = ch!!
        val flowArray = flows!!

        try {
            flowArray[idx].collect { channelSender.send(IndexedValue(idx, it)) }
        } catch (e: Throwable) {
            // A collector that throws still counts down, so the channel closes even when one flow
            // fails; the error is then rethrown.
            if (comp.decrementAndGet() == 0) channelSender.close()
            throw e
        }
        // The last collector to finish closes the channel.
        if (comp.decrementAndGet() == 0) channelSender.close()
    }

    private suspend fun runDocumentPages() {
        val h = handler!!
        val pageIndex = idx
        // Unlike the boot worker, the earlier job is joined, not cancelled, so this request starts
        // only after it completes.
        holder?.let { it.join() }
        try {
            val enabled = formFilling!!.invoke()
            val source = h
            // Boolean and evaluates both sides, so the form type is read even when the flag is off.
            val flag = if (enabled and (source.formType != 0)) 1L else 0L
            // For example, page 3 with form filling on and a non-zero form type asks for
            // getPageInfo(3, 1L).
            val info = source.getPageInfo(pageIndex, flag)
            pageInfos!!.emit(info)
        } catch (e: RemoteException) {
            // Only unimplemented calls and dead remote objects are reported as failures; others propagate.
            val message = e.message
            if ((message == null || !message.contains("unimplemented", ignoreCase = true)) && e !is DeadObjectException) {
                throw e
            }
            // The metadata names the request and a range holding just this page (page 3 gives
            // 3..3); the failure goes to the errors flow instead of being thrown.
            val aqVar = RequestMetadata("pageInfo", IntRange(pageIndex, pageIndex))
            val wpVar = RequestFailedException(aqVar, e)
            errors!!.emit(wpVar)
        }
    }
}

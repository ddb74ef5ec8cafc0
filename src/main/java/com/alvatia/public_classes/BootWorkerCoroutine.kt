package com.alvatia.public_classes

import android.content.Context
import android.graphics.Point
import android.os.DeadObjectException
import android.os.RemoteException
import com.alvatia.intelligence.receivers.ReceiveSystemBroadcasts
import com.alvatia.intelligence.workmanager.Sign3AppRunningWorker
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * The mode is set by the chosen constructor: 0 runs collectors, 1 the boot worker, 2 document
 * pages. Fields a mode doesn't use stay null, and each mode asserts its own fields with !!.
 */
class BootWorkerCoroutine private constructor(
    private val which: Int,
    private val holder: PdfSession? = null,
    private val handler: PdfController? = null,
    private val worker: Sign3AppRunningWorker? = null,
    private val flows: Array<CollectableFlow>? = null,
    private var idx: Int = 0,
    private val completion: AtomicInteger? = null,
    private val ch: ChannelSender? = null
) {

    constructor(holder: PdfSession?, handler: PdfController, idx: Int) :
        this(2, holder = holder, handler = handler, idx = idx)

    constructor(flows: Array<CollectableFlow>, idx: Int, completion: AtomicInteger, ch: ChannelSender) :
        this(0, flows = flows, idx = idx, completion = completion, ch = ch)

    constructor(holder: PdfSession?, worker: Sign3AppRunningWorker) :
        this(1, holder = holder, worker = worker)

    suspend fun invoke(scope: TaskScope) {
        when (which) {
            0 -> runCollectors()
            1 -> runBootWorker(scope)
            else -> runDocumentPages()
        }
    }

    private suspend fun runBootWorker(scope: TaskScope) {
        val w = worker!!
        holder?.let { cancelAndAwait(it) }
        // At most five checks 1500 ms apart, about 7.5 s, after which it returns without
        // scheduling.
        var attempt = 0
        // Checks the worker's input up to five times while the scope stays active.
        while (isScopeActive(scope) && attempt < 5) {
            runWithContext(MainDispatcherHolder.dispatcher, WorkerMainTask(w, null, 2))
            val inputData = w.workerParams.inputData
            // A missing key becomes the string "null", which never matches.
            val name = Collections.unmodifiableMap(inputData.values)["work_name"].toString()
            if (name.compareTo("UniqueBootWorker30") == 0) {
                ReceiveSystemBroadcasts()
                val context: Context = w.appContext
                ReceiveSystemBroadcasts.scheduleWorkers(context)
                return
            }
            suspendFor(1500L)
            attempt++
        }
    }

    private suspend fun runCollectors() {
        val comp = completion!!
        val channelSender = ch!!
        val flowArray = flows!!

        try {
            flowArray[idx].collect(IndexedFlowCollector(channelSender, idx))
        } catch (e: Throwable) {
            // Decrements before rethrowing, so a failed collector still counts toward closing the
            // channel.
            if (comp.decrementAndGet() == 0) channelSender.closeChannel(null)
            throw e
        }
        // The last collector to finish closes the channel.
        if (comp.decrementAndGet() == 0) channelSender.closeChannel(null)
    }

    private suspend fun runDocumentPages() {
        val h = handler!!
        val pageIndex = idx
        // Page requests start only after the holder has completed.
        holder?.let { it.awaitCompletion() }
        try {
            val enabled = h.flagProvider.invoke() as Boolean
            val source = h.pageSource
            // Boolean and evaluates both sides, so the cast to RemotePageSource runs even when the
            // flag is off.
            val flag = if (enabled and ((source as RemotePageSource).openState != 0)) 1L else 0L
            val info = source.requestPage(PageRequest(pageIndex, flag))
            val pageSize = Point(info.width, info.height)
            // The page size is applied on the main dispatcher before the info is emitted.
            runWithContext(MainDispatcherHolder.dispatcher, PageUpdateTask(h, idx, pageSize, info, null, 8))
            h.pageInfoFlow.emit(info)
        } catch (e: RemoteException) {
            // Only unimplemented calls and dead remote objects are reported as failures; others propagate.
            val message = e.message
            if ((message == null || !message.contains("unimplemented", ignoreCase = true)) && e !is DeadObjectException) {
                throw e
            }
            // The failure is tagged with the single-page range pageIndex..pageIndex.
            val aqVar = PreferenceStore("pageInfo", IntRangeValue(pageIndex, pageIndex, 1))
            val wpVar = RequestFailedException(aqVar, e, 12)
            h.errorFlow.emit(wpVar)
        }
    }
}

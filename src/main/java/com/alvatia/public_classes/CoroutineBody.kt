package com.alvatia.public_classes

import com.valvalor.ui.MobileNumberActivity
import android.net.Uri
import android.os.IInterface
import android.os.RemoteException
import androidx.pdf.view.PdfView
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/*
  Merged suspend lambda bodies; caseId selects the body that runs.
 */
class CoroutineBody : suspend (Any?) -> Any? {

    /**
     * Resume point of the running body. 0 means not started yet.
     */
    @JvmField
    var label = 0

    @JvmField
    val caseId: Int

    @JvmField
    var firstArg: Any? = null

    @JvmField
    val secondArg: Any?

    /* Not in the build: androidx.datastore internal (no public API) -- case 7's constructor, over the store's Data state
    constructor(function: TwoArgFunction, state: DataState, completion: CoroutineContinuation?) : super(2, completion) {
        // Case 7: firstArg is the block to call and secondArg is the state whose value is passed
        // to it.
        caseId = 7
        firstArg = function
        secondArg = state
    }
    */

    constructor(host: LifecycleOwner, block: suspend CoroutineScope.() -> Unit, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) {
        // Case 20: firstArg is the lifecycle owner and secondArg is the block to repeat.
        caseId = 20
        firstArg = host
        secondArg = block
    }

    /**
     * firstArg stays null here and is later set by create or used as a holding slot by the body.
     */
    constructor(secondArg: Any?, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, caseId: Int) {
        this.caseId = caseId
        this.secondArg = secondArg
    }

    constructor(firstArg: Any?, secondArg: Any?, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, caseId: Int) {
        this.caseId = caseId
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Builds the instance that actually runs. These cases keep both arguments. 9, 14 and 25 start
     * with firstArg null because they reuse it to hold values across suspension. Every other case
     * stores the received value in firstArg, so cases 0, 1, 2, 5, 8, 11, 22, 26, 27 and the
     * default read their receiver from there.
     */
    /* Not in the build: Kotlin coroutine internals (no public API) -- the compiled lambda's per-run copy; invoke below runs the body on its receiver
    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
        return when (caseId) {
            3, 6, 7, 10, 12, 13, 15, 16, 17, 18, 19, 20, 21, 23, 24 ->
                CoroutineBody(firstArg, secondArg, completion, caseId)

            9, 14, 25 -> CoroutineBody(secondArg, completion, caseId)

            else -> {
                val cb = CoroutineBody(secondArg, completion, caseId)
                cb.firstArg = value
                cb
            }
        }
    }

    /**
     * Cases 17 to 19 end in a collection that never completes normally, so their immediate result
     * is dropped and the caller always sees COROUTINE_SUSPENDED.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        if (caseId == 17 || caseId == 18 || caseId == 19) {
            // Collecting these flows never returns normally
            (create(scope, completion as CoroutineContinuation) as CoroutineBody).invokeSuspend(UnitValue.INSTANCE)
            return SuspendSignal.COROUTINE_SUSPENDED
        }
        return (create(scope, completion as CoroutineContinuation) as CoroutineBody).invokeSuspend(UnitValue.INSTANCE)
    }
    */

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        return when (caseId) {

            // Registers a listener on the tracker and keeps it until the channel closes.
            0 -> {
                /* Not in the build: androidx.work internal (no public API) -- ConstraintTracker's listener added in a callbackFlow, removed on awaitClose
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val channel = firstArg as ProducerChannel
                        val controller = secondArg as ConstraintController
                        val listener = ConstraintListener(controller, channel)
                        val tracker = controller.tracker
                        // Registration runs under the tracker lock, so the first-listener check
                        // and startTracking cannot interleave with another add.
                        synchronized(tracker.lock) {
                            // add returns false for a listener already present, and that listener
                            // is then neither notified nor counted again.
                            if (tracker.listeners.add(listener)) {
                                // The first listener reads the initial state and starts tracking
                                if (tracker.listeners.size == 1) {
                                    tracker.currentState = tracker.readSystemState()
                                    Logger.get().debug(
                                        ConstraintTrackerLog.TAG,
                                        tracker.javaClass.simpleName + ": initial state = " + tracker.currentState
                                    )
                                    tracker.startTracking()
                                }
                                // Every newly added listener gets the current state at once,
                                // without waiting for a change.
                                listener.onConstraintChanged(tracker.currentState)
                            }
                        }
                        // Unregistration runs when awaitClose finishes, that is, when the channel
                        // closes or its collector cancels.
                        val unregister = CallbackLambda(1, controller, listener)
                        label = 1
                        if (ChannelSupport.awaitClose(channel, unregister, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }

                    1 -> CoroutineSupport.throwOnFailure(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                UnitValue.INSTANCE
                */
                Unit
            }

            1 -> {
                /* Not in the build: kotlinx.coroutines internal (no public API) -- ChannelFlow.collectTo into the producer channel
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val channel = firstArg as ProducerChannel
                        val flow = secondArg as ChannelFlowBase
                        label = 1
                        if (flow.collectTo(channel, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }

                    1 -> CoroutineSupport.throwOnFailure(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                UnitValue.INSTANCE
                */
                Unit
            }

            // Collects the upstream flow directly into the collector. It does not return early,
            // but the outcome is the suspension marker whenever collect suspends.
            2 -> {
                /* Not in the build: kotlinx.coroutines internal (no public API) -- ChannelFlowOperator collecting its upstream
                var outcome: Any? = UnitValue.INSTANCE
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val collector = firstArg as FlowEmitter
                        val flow = secondArg as ChannelFlowBase
                        label = 1
                        val collected = (flow.upstream as FlowSource).collect(collector, this)
                        if (collected === coroutineSuspended) {
                            outcome = coroutineSuspended
                        }
                    }

                    1 -> CoroutineSupport.throwOnFailure(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                outcome
                */
                Unit
            }

            3 -> {
                (firstArg as Flow<Any?>).collect(secondArg as FlowCollector<Any?>)
                Unit
            }

            // A send failure never escapes: an exception thrown by send, or a failure delivered on
            // resume, is turned into a failure value.
            4 -> {
                /* Not in the build: kotlinx.coroutines internal (no public API) -- trySendBlocking's send, its outcome as a ChannelResult
                var value: Any? = UnitValue.INSTANCE
                val outcome: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    outcome = try {
                        CoroutineSupport.throwOnFailure(result)
                        value
                    } catch (e: Throwable) {
                        CoroutineSupport.createFailure(e)
                    }
                } else {
                    CoroutineSupport.throwOnFailure(result)
                    val target = secondArg as SendTarget
                    outcome = try {
                        label = 1
                        if (target.send(this, value) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                        value
                    } catch (e: Throwable) {
                        CoroutineSupport.createFailure(e)
                    }
                }
                // A failed send is reported as a closed channel result
                if (outcome is ResultFailure) {
                    // In that case the result wraps ChannelClosed carrying the cause. Otherwise it
                    // wraps Unit.
                    value = ChannelClosed(ResultSupport.exceptionOrNull(outcome))
                }
                ChannelResult(value)
                */
                null
            }

            5 -> {
                /* Not in the build: androidx.datastore internal (no public API) -- the data migrations run at init
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val scope = firstArg as InitializerScope
                        val migrations = secondArg as List<*>
                        label = 1
                        if (MigrationRunner.run(migrations, scope, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }

                    1 -> CoroutineSupport.throwOnFailure(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                UnitValue.INSTANCE
                */
                Unit
            }

            // Runs an update against the store. When the cached state holds data, the transform
            // goes straight under the coordinator lock.
            6 -> {
                /* Not in the build: androidx.datastore internal (no public API) -- DataStoreImpl's update under the coordinator lock
                val request = secondArg as UpdateRequest
                val store = firstArg as DataStoreCore
                if (label != 0) {
                    if (label == 1) {
                        CoroutineSupport.throwOnFailure(result)
                        return result
                    }
                    if (label != 2) {
                        if (label != 3) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        CoroutineSupport.throwOnFailure(result)
                        return result
                    }
                    CoroutineSupport.throwOnFailure(result)
                } else {
                    CoroutineSupport.throwOnFailure(result)
                    val state = store.cache.currentState()
                    if (state is DataState) {
                        label = 1
                        return store.coordinator().lock(
                            TransformAndWrite(store, request.callerContext, request.transform, null), this
                        )
                    }
                    // Other states are terminal errors. A final state rethrows its stored
                    // exception, and an unexpected state fails immediately.
                    if (state !is ReadExceptionState && state !is UninitializedState) {
                        if (state is FinalState) {
                            throw state.exception
                        }
                        if (state is UnexpectedState) {
                            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        }
                        throw UnexpectedBranchException(4)
                    }
                    // The store is only re-read when the current state is the same object the
                    // request recorded. A different read failure is thrown as it is.
                    if (state !== request.lastState) {
                        throw (state as ReadExceptionState).exception
                    }
                    // Read the data again before transforming it
                    label = 2
                    if (DataStoreCore.readAndInit(store, this) === coroutineSuspended) {
                        return coroutineSuspended
                    }
                }
                // Reached either right after the re-read or on resume from it (label 2). Labels 1
                // and 3 return the lock's result directly.
                label = 3
                store.coordinator().lock(
                    TransformAndWrite(store, request.callerContext, request.transform, null), this
                )
                */
                null
            }

            // Calls the stored block with the state's value and returns the block's result,
            // whether that is a suspension or a value.
            7 -> {
                /* Not in the build: androidx.datastore internal (no public API) -- calls a block with the Data state's value
                val outcome: Any?
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val block = firstArg as TwoArgFunction
                        val value = (secondArg as DataState).value
                        label = 1
                        outcome = block.invoke(value, this)
                    }

                    1 -> {
                        CoroutineSupport.throwOnFailure(result)
                        outcome = result
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                outcome
                */
                null
            }

            8 -> {
                /* Not in the build: androidx.datastore internal (no public API) -- handleUpdate of a queued update request
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val request = firstArg as UpdateRequest
                        val store = secondArg as DataStoreCore
                        label = 1
                        if (DataStoreCore.handleUpdate(store, request, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }

                    1 -> CoroutineSupport.throwOnFailure(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                UnitValue.INSTANCE
                */
                Unit
            }

            9 -> {
                /* Not in the build: needs BehaviouralSensorCollector, SensorFileManager, SensorConfigStore, SensorDataBatch, SensorFileWriteTask (not written) -- the SDK's double-buffered sensor data write loop
                val collector = secondArg as BehaviouralSensorCollector
                val gsonProvider = collector.gsonProvider
                val counter: Ref.IntRef
                var stopped = false
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resume, the counter is restored from firstArg, where it was stored before
                    // each delay.
                    counter = firstArg as Ref.IntRef
                    CoroutineSupport.throwOnFailure(result)
                } else {
                    CoroutineSupport.throwOnFailure(result)
                    counter = Ref.IntRef()
                    if (counter.element >= 5 &&
                        (!BehaviouralSensorCollector.captureRequested || !SensorFileManager.captureEnabled)
                    ) {
                        stopped = true
                    } else {
                        // Seconds are converted to milliseconds, so 2 becomes 2000 ms.
                        val intervalMs = (SensorConfigStore.get().writeIntervalSeconds() * 1000).toLong()
                        firstArg = counter
                        label = 1
                        if (Delays.delay(intervalMs, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                }
                // Double-buffered write loop. Each tick swaps the active buffer and writes out the
                // filled one, so new readings keep landing in the other buffer. An empty batch
                // adds one to the counter, and any non-empty batch resets it to 0.
                while (!stopped) {
                    if (gsonProvider != null) {
                        // Swap the active buffer and take the filled one
                        val active = collector.activeBuffer
                        val batch: SensorDataBatch? = if (active == null) {
                            null
                        } else {
                            val buffers = collector.buffers
                            val first = buffers.first
                            val second = buffers.second
                            if (active === first) {
                                collector.activeBuffer = second as SensorDataBatch?
                                first as SensorDataBatch?
                            } else {
                                collector.activeBuffer = first as SensorDataBatch?
                                second as SensorDataBatch?
                            }
                        }
                        if (batch != null) {
                            if (batch.readings().isEmpty() && batch.samples().isEmpty() &&
                                batch.events().isEmpty() && batch.records().isEmpty()
                            ) {
                                IntBoxing.box(counter.element++)
                            } else {
                                val context = collector.context
                                if (context != null && gsonProvider != null) {
                                    val fileManager = SensorFileManager.INSTANCE
                                    // writeToSecondFile picks the target file: task variant 1 and
                                    // the "FileTwo" label write the second file, variant 0 and the
                                    // "FileOne" label write the first.
                                    if (!SensorFileManager.writeToSecondFile) {
                                        fileManager.init(context)
                                        CoroutineSupport.launch(
                                            ScopeSupport.createScope(DispatcherPool.background),
                                            CoroutineLabel("FileManager_writeSensorDataInFileOne"),
                                            null, SensorFileWriteTask(batch, null, 0), 2
                                        )
                                        gsonProvider.gson().toJson(batch.snapshot())
                                    } else {
                                        fileManager.init(context)
                                        CoroutineSupport.launch(
                                            ScopeSupport.createScope(DispatcherPool.background),
                                            CoroutineLabel("FileManager_writeSensorDataInFileTwo"),
                                            null, SensorFileWriteTask(batch, null, 1), 2
                                        )
                                        gsonProvider.gson().toJson(batch.snapshot())
                                    }
                                }
                                counter.element = 0
                            }
                        }
                    }
                    // Stop after 5 consecutive empty ticks unless a client capture is active
                    if (counter.element >= 5 &&
                        (!BehaviouralSensorCollector.captureRequested || !SensorFileManager.captureEnabled)
                    ) {
                        break
                    }
                    val intervalMs = (SensorConfigStore.get().writeIntervalSeconds() * 1000).toLong()
                    firstArg = counter
                    label = 1
                    if (Delays.delay(intervalMs, this) === coroutineSuspended) {
                        return coroutineSuspended
                    }
                }
                // Runs only after the loop exits. It cancels and clears writeJob and marks the
                // collector as not running so that it can be started again.
                collector.writeJob?.cancel(null)
                collector.writeJob = null
                collector.running = false
                UnitValue.INSTANCE
                */
                Unit
            }

            10 -> {
                /* Not in the build: androidx.pdf internal (no public API) -- emits a view event into the PDF event hub
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val events = (firstArg as EventHub).events
                        val event = secondArg as ViewEvent
                        label = 1
                        if (events.emit(event, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }

                    1 -> CoroutineSupport.throwOnFailure(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                UnitValue.INSTANCE
                */
                Unit
            }

            11 -> {
                /* Not in the build: needs IntegrityInspector, IntegrityCheckTask, IntegrityReport (not written) -- the SDK's four concurrent integrity checks and their report
                val inspector = secondArg as IntegrityInspector
                val awaited: Any?
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val scope = firstArg as TaskScope
                        // The four checks run concurrently in scope. awaitAll returns results in
                        // array order, so results[0] comes from task 3, results[1] from task 2,
                        // and so on.
                        val checks = arrayOf(
                            CoroutineSupport.async(scope, null, IntegrityCheckTask(inspector, null, 3), 3),
                            CoroutineSupport.async(scope, null, IntegrityCheckTask(inspector, null, 2), 3),
                            CoroutineSupport.async(scope, null, IntegrityCheckTask(inspector, null, 1), 3),
                            CoroutineSupport.async(scope, null, IntegrityCheckTask(inspector, null, 0), 3)
                        )
                        label = 1
                        awaited = AwaitSupport.awaitAll(checks, this)
                        if (awaited === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }

                    1 -> {
                        CoroutineSupport.throwOnFailure(result)
                        awaited = result
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val results = awaited as List<*>
                val first = results[0]
                val second = results[1]
                val third = results[2]
                val fourth = results[3]
                val firstList = first as List<*>
                // Any non-empty list or true flag marks the report. Indexes 0 and 2 must be lists
                // and indexes 1 and 3 Booleans, otherwise the casts throw ClassCastException.
                val flagged = firstList.isNotEmpty() || second as Boolean ||
                    (third as List<*>).isNotEmpty() || fourth as Boolean
                IntegrityReport(
                    flagged, firstList, second as Boolean, third as List<String>, fourth as Boolean
                )
                */
                null
            }

            12 -> {
                val activity = firstArg as com.valvalor.ui.LoanAggrementActivity
                // Step 1: fetch and cache the public IP
                com.valvalor.utils.IpManager.fetchAndCachePublicIp(activity)

                // Step 2: build submit payload with whichever IP is cached at this point
                val cachedIp = com.valvalor.utils.IpManager.cachedPublicIp
                // A null, empty or "Unavailable" cached IP is sent as "N/A".
                val userSigningDetails = if (cachedIp.isNullOrEmpty() || cachedIp == "Unavailable") {
                    com.valvalor.models.UserSigningDetails("N/A")
                } else {
                    com.valvalor.models.UserSigningDetails(cachedIp)
                }

                val data = com.valvalor.models.SubmitDocumentOTP(
                    secondArg as String, userSigningDetails
                )
                // Without an auth token, nothing is submitted.
                activity.authToken?.let {
                    activity.viewModel.submitOTP(it, data)
                }
                Unit
            }

            13 -> {
                /* Not in the build: androidx.pdf internal (no public API) -- the document loader loads a Uri
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val loader = (firstArg as LoaderHost).loader
                        val uri = secondArg as Uri
                        label = 1
                        if (loader.load(uri, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }

                    1 -> CoroutineSupport.throwOnFailure(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                UnitValue.INSTANCE
                */
                Unit
            }

            14 -> {
                // The advertising ID is fetched on the background dispatcher, then stored on the
                // activity and in preferences under "google_advertising_id".
                val activity = secondArg as MobileNumberActivity
                // Without Google Play services (or on any failure) the ID is null.
                val advertisingId = withContext(Dispatchers.IO) {
                    try { AdvertisingIdClient.getAdvertisingIdInfo(activity).id } catch (e: Exception) { null }
                }
                // A null ID is stored on the activity as null.
                activity.advertisingId = advertisingId
                PreferenceStore(activity, 6).put("google_advertising_id", activity.advertisingId)
                Unit
            }

            15 -> {
                /* Not in the build: androidx.work internal (no public API) -- NetworkRequestConstraintController's 1000 ms ConstraintsNotMet fallback
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        label = 1
                        // Waits 1000 ms and then reports ConstraintsNotMet, as the log text
                        // states.
                        if (Delays.delay(1000L, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }

                    1 -> CoroutineSupport.throwOnFailure(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Logger.get().debug(
                    NetworkConstraintLog.TAG,
                    "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms"
                )
                val channel = secondArg as ProducerChannel
                (channel as ProducerCoroutine).trySend(ConstraintsNotMet(7))
                UnitValue.INSTANCE
                */
                Unit
            }

            16 -> {
                /* Not in the build: androidx.pdf internal (no public API) -- UriDocumentLoader loads a Uri
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val loader = firstArg as UriDocumentLoader
                        val uri = secondArg as Uri
                        label = 1
                        if (loader.load(uri, null, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }

                    1 -> CoroutineSupport.throwOnFailure(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                UnitValue.INSTANCE
                */
                Unit
            }

            // Collects page updates into the view handler. That collection never returns normally,
            // so a resume at label 1 is treated as an error.
            17 -> {
                /* Not in the build: androidx.pdf internal (no public API) -- collects page updates into PdfView's handler
                when (label) {
                    0 -> CoroutineSupport.throwOnFailure(result)

                    1 -> throw ResumeErrors.unexpectedResume(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val updates = (firstArg as PageEventHub).updates
                val view = secondArg as PdfView
                val handler = PdfViewEventHandler(view, 0)
                label = 1
                EventFlow.collectInto(updates, handler, this)
                coroutineSuspended
                */
                Unit
            }

            18 -> {
                /* Not in the build: androidx.pdf internal (no public API) -- collects PDF events into PdfView's handler
                when (label) {
                    0 -> CoroutineSupport.throwOnFailure(result)

                    1 -> throw ResumeErrors.unexpectedResume(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val events = (firstArg as EventHub).events
                val view = secondArg as PdfView
                val handler = PdfViewEventHandler(view, 6)
                label = 1
                EventFlow.collectInto(events, handler, this)
                coroutineSuspended
                */
                Unit
            }

            // Waits for the pending work first, if there is any, and then collects the view's
            // updates. A resume after that collection (label 2) is an error.
            19 -> {
                /* Not in the build: androidx.pdf internal (no public API) -- awaits pending work, then collects PdfView's updates
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val pending = firstArg as PendingWork?
                        if (pending != null) {
                            label = 1
                            if (pending.await(this) === coroutineSuspended) {
                                return coroutineSuspended
                            }
                        }
                    }

                    1 -> CoroutineSupport.throwOnFailure(result)

                    2 -> throw ResumeErrors.unexpectedResume(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val view = secondArg as PdfView
                val viewUpdates = view.O0
                val handler = PdfViewEventHandler(view, 7)
                label = 2
                EventFlow.collectInto(viewUpdates, handler, this)
                coroutineSuspended
                */
                Unit
            }

            // Runs the block each time the owner reaches STARTED. INITIALIZED is rejected, and an
            // owner already DESTROYED returns Unit without running the block.
            20 -> {
                (firstArg as LifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED, secondArg as suspend CoroutineScope.() -> Unit)
                Unit
            }

            // Waits for the bind future, then runs the remote call on the bound interface and
            // returns that call's result directly.
            21 -> {
                /* Not in the build: androidx.work internal (no public API) -- binds the remote service and runs a call on it
                var bound: Any? = null
                var failure: Throwable? = null
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        CoroutineSupport.throwOnFailure(result)
                        return result
                    }
                    // Resuming after the await: a failed result is captured rather than thrown, so
                    // it reaches the logging below.
                    try {
                        CoroutineSupport.throwOnFailure(result)
                        bound = result
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    CoroutineSupport.throwOnFailure(result)
                    try {
                        val future = firstArg as ListenableFuture<*>
                        label = 1
                        bound = FutureAwaiter.await(future, this)
                        if (bound === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                var service: IInterface? = null
                if (failure == null) {
                    try {
                        // A bound object that is not an IInterface fails the cast, which is
                        // treated as a bind failure.
                        service = bound as IInterface?
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                if (failure == null) {
                    label = 2
                    return ServiceExecutor.execute(service, secondArg as RemoteCall, this)
                }
                // Cancellation is rethrown without logging. Any other failure is logged and then
                // rethrown.
                if (failure !is CancellationException) {
                    Logger.get().error(BindingLog.TAG, "Unable to bind to service", failure)
                }
                throw failure
                */
                null
            }

            // Calls the block with the receiver.
            22 -> {
                (secondArg as suspend (Any?) -> Any?).invoke(receiver)
                Unit
            }

            // Only RemoteException is swallowed, both when thrown synchronously by execute and
            // when delivered on resume. Other exceptions propagate.
            23 -> {
                /* Not in the build: androidx.work internal (no public API) -- runs a remote request, RemoteException ignored
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        try {
                            val client = firstArg as RemoteServiceClient
                            val request = secondArg as RemoteRequest
                            val callback = ServiceCallback(21, request)
                            label = 1
                            if (client.execute(callback, this) === coroutineSuspended) {
                                return coroutineSuspended
                            }
                        } catch (e: RemoteException) {
                            // Remote failures are ignored
                        }
                    }

                    1 -> {
                        try {
                            CoroutineSupport.throwOnFailure(result)
                        } catch (e: RemoteException) {
                            // Remote failures are ignored
                        }
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                UnitValue.INSTANCE
                */
                Unit
            }

            24 -> {
                /* Not in the build: androidx.pdf internal (no public API) -- scrolls the navigator to the centre of a page rectangle
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val navigator = firstArg as PageNavigator
                        val rect = secondArg as PageRect
                        val page = rect.page
                        // Target the centre of the rectangle
                        val horizontalSum = rect.left + rect.right
                        // Centre point: with left 10, right 30, top 40 and bottom 100, the target
                        // is (20, 70) on rect.page.
                        val two = 2f
                        val centerY = (rect.top + rect.bottom) / two
                        val point = PagePoint(horizontalSum / two, centerY, rect.page)
                        label = 1
                        if (navigator.goTo(page, point, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }

                    1 -> CoroutineSupport.throwOnFailure(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                UnitValue.INSTANCE
                */
                Unit
            }

            // secondArg's counter holds the number of messages still to handle. On entry it must
            // be above 0, or the body throws "Check failed.".
            25 -> {
                /* Not in the build: androidx.datastore internal (no public API) -- SimpleActor's message loop
                val processor = secondArg as SerialProcessor
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        CoroutineSupport.throwOnFailure(result)
                    } else {
                        // Resuming after receive: result is the received message, so the action
                        // runs on it, and then the counter decrement decides whether to loop
                        // again.
                        val action = firstArg as TwoArgFunction
                        CoroutineSupport.throwOnFailure(result)
                        firstArg = null
                        label = 2
                        if (action.invoke(result, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                    // Reaching 0 after a resumed action ends the body. Any other value goes back
                    // into the receive loop.
                    if ((processor.counter as AtomicCounter).count.decrementAndGet() == 0) {
                        return UnitValue.INSTANCE
                    }
                } else {
                    CoroutineSupport.throwOnFailure(result)
                    if ((processor.counter as AtomicCounter).count.get() <= 0) {
                        throw IllegalStateException("Check failed.")
                    }
                }
                // Handle one received message per pending count
                do {
                    // A cancelled scope stops the loop here, before it waits on receive.
                    ScopeSupport.ensureActive(processor.scope as TaskScope)
                    val action = processor.action as TwoArgFunction
                    val channel = processor.channel as MessageChannel
                    // The action is held in firstArg so it survives the receive suspension. It is
                    // cleared before the action runs so that it is not kept alive during that
                    // call.
                    firstArg = action
                    label = 1
                    val message = channel.receive(this)
                    if (message === coroutineSuspended) {
                        return coroutineSuspended
                    }
                    firstArg = null
                    label = 2
                    if (action.invoke(message, this) === coroutineSuspended) {
                        return coroutineSuspended
                    }
                } while ((processor.counter as AtomicCounter).count.decrementAndGet() != 0)
                UnitValue.INSTANCE
                */
                Unit
            }

            // Emits the received value.
            26 -> {
                (secondArg as FlowCollector<Any?>).emit(receiver)
                Unit
            }

            27 -> {
                /* Not in the build: needs EnvironmentInspector, EnvironmentCheckTask, EnvironmentReport (not written) -- the SDK's three concurrent environment checks and their report
                val inspector = secondArg as EnvironmentInspector
                val awaited: Any?
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val scope = firstArg as TaskScope
                        // Three checks run concurrently, and results come back in array order:
                        // list, list, Boolean.
                        val checks = arrayOf(
                            CoroutineSupport.async(scope, null, EnvironmentCheckTask(inspector, null, 0), 3),
                            CoroutineSupport.async(scope, null, EnvironmentCheckTask(inspector, null, 1), 3),
                            CoroutineSupport.async(scope, null, EnvironmentCheckTask(inspector, null, 2), 3)
                        )
                        label = 1
                        awaited = AwaitSupport.awaitAll(checks, this)
                        if (awaited === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }

                    1 -> {
                        CoroutineSupport.throwOnFailure(result)
                        awaited = result
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val results = awaited as List<*>
                val first = results[0]
                val second = results[1]
                val third = results[2]
                val firstList = first as List<String>
                // The report is flagged if either list is non-empty or the Boolean is true.
                val flagged = firstList.isNotEmpty() || (second as List<*>).isNotEmpty() || third as Boolean
                EnvironmentReport(flagged, firstList, second as List<String>, third as Boolean)
                */
                null
            }

            else -> {
                /* Not in the build: needs EnvironmentInspector, ToolingCheckTask, ToolingReport (not written) -- the SDK's four concurrent tooling checks and their report
                val inspector = secondArg as EnvironmentInspector
                val awaited: Any?
                when (label) {
                    0 -> {
                        CoroutineSupport.throwOnFailure(result)
                        val scope = firstArg as TaskScope
                        // The order is tasks 3, 1, 2, 0, so results hold list, list, Boolean, list
                        // in that order.
                        val checks = arrayOf(
                            CoroutineSupport.async(scope, null, ToolingCheckTask(inspector, null, 3), 3),
                            CoroutineSupport.async(scope, null, ToolingCheckTask(inspector, null, 1), 3),
                            CoroutineSupport.async(scope, null, ToolingCheckTask(inspector, null, 2), 3),
                            CoroutineSupport.async(scope, null, ToolingCheckTask(inspector, null, 0), 3)
                        )
                        label = 1
                        awaited = AwaitSupport.awaitAll(checks, this)
                        if (awaited === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }

                    1 -> {
                        CoroutineSupport.throwOnFailure(result)
                        awaited = result
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val results = awaited as List<*>
                val first = results[0]
                val second = results[1]
                val third = results[2]
                val fourth = results[3]
                val firstList = first as List<*>
                // The report is flagged if any of the three lists is non-empty or the Boolean is
                // true.
                val flagged = firstList.isNotEmpty() || (second as List<*>).isNotEmpty() ||
                    third as Boolean || (fourth as List<*>).isNotEmpty()
                ToolingReport(
                    flagged, firstList, second as List<String>, third as Boolean, fourth as List<String>
                )
                */
                null
            }
        }
    }
}

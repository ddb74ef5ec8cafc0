/*
 * Packs many small callbacks into one class: each instance carries an integer tag plus two
 * captured objects, and whichever interface method is called casts those objects to the types its
 * tag expects and runs the matching body. The bodies open a capture session once its surfaces
 * resolve, load and prune stored events in SQLite, and hand camera, GL, surface and coroutine
 * setup to future completers. Others pass objects to Sentry scope arguments. The tag and both
 * objects are fixed at construction, so a caller must pair a tag with objects of the right types;
 * a mismatch fails with a cast exception only when the method runs.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.view.Surface
import androidx.fragment.app.Fragment
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.EnhancedIntentService
import io.sentry.android.core.ActivityLifecycleIntegration
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

// Shared implementation of several callback interfaces; [kind] selects the body each call runs.
class MultiTaskRunner(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : AsyncTransform, CompleterResolver, SurfaceTransformListener, TaskCompleteListener, io.sentry.r3, SourceCallback,
    DatabaseFunction, GuardedSection, io.sentry.u1, io.sentry.o3 {

    /**
     * Every tag other than 0 takes the second branch, which expects o to be the list of resolved
     * surfaces in the same order as the surfaces held in second, because a null's index is used to
     * look up the matching surface.
     */
    override fun apply(o: Any?): ListenableFuture<*> {
        when (kind) {
            0 -> {
                val helper = first as CaptureSessionHelper
                val surface: DeferredSurface = second as ProxySurface
                // The helper is started before the surface is released, and the future returned is
                // the helper's own readiness future.
                helper.start()
                surface.release()
                return helper.awaitReady()
            }
            else -> {
                val session = first as CaptureSessionBase
                val surfaces = second as ArrayList<*>
                val results = o as List<Any?>
                CameraLog.debug("SyncCaptureSessionBase", "[" + session + "] getSurface done with results: " + results)
                val future: ImmediateResultFuture
                // An empty list fails with IllegalArgumentException, and a list containing null
                // fails naming the surface at the first null position. For example, results [s0,
                // null, null] blame surfaces[1]. Otherwise the list itself becomes an
                // already-completed future.
                if (results.isEmpty()) {
                    val error = IllegalArgumentException("Unable to open capture session without surfaces")
                    future = ImmediateResultFuture(1, error)
                } else if (results.contains(null)) {
                    val error = SurfaceClosedError("Surface closed", surfaces[results.indexOf(null)] as DeferredSurface)
                    future = ImmediateResultFuture(1, error)
                } else {
                    future = FutureUtils.immediateFuture(results)
                }
                return future
            }
        }
    }

    /**
     * Pins the tag to 8, so that attachCompleter later launches the block under this context.
     */
    constructor(context: TaskContext, block: AsyncBlock) : this(8, context, block as SuspendAsyncBlock) {
        val start = LaunchMode.DEFAULT
    }

    /**
     * Tag 3 holds a GlProcessor and tag 5 a DualGlProcessor; attachCompleter runs the same
     * GlInitTask setup for both.
     */
    constructor(processor: GlProcessor, range: ColorRange) : this(3, processor, range) {
        val attributes = Collections.EMPTY_MAP
    }

    constructor(processor: DualGlProcessor, range: ColorRange) : this(5, processor, range) {
        val attributes = Collections.EMPTY_MAP
    }

    /**
     * Stores control and callbacks under tag 10, which attachCompleter uses to register a
     * capture-result callback.
     */
    constructor(owner: CaptureSource, control: CameraCaptureControl, callbacks: ArrayList<*>) : this(10, control, callbacks)

    /**
     * Tag 12 runs the given statement, then counts events with 16 or more attempts per
     * transport_name and records each count as dropped with MAX_RETRIES_REACHED. Only after that
     * does it delete those rows, because counting after the delete would find nothing.
     */
    override fun applyOnDatabase(o: Any?): Any? {
        when (kind) {
            12 -> {
                val store = first as LocalEventStore
                val statement = second as String
                val database = o as SQLiteDatabase
                database.compileStatement(statement).execute()
                val cursor = database.rawQuery(
                    "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                    null
                )
                // The cursor is closed in finally so that a failure while recording still releases
                // it before the delete is attempted.
                try {
                    while (cursor.moveToNext()) {
                        val count = cursor.getInt(0)
                        val transportName = cursor.getString(1)
                        store.recordDroppedEvents(count.toLong(), EventDropReason.MAX_RETRIES_REACHED, transportName)
                    }
                } finally {
                    cursor.close()
                }
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                return null
            }
            else -> {
                val store = first as LocalEventStore
                val transportContext = second as TransportContextInfo
                val database = o as SQLiteDatabase
                val settings = store.settings
                // First loads up to loadBatchSize events at the context's own priority, then tops
                // up from each other priority in enum order using only the room left. For example,
                // batch size 100 with 70 found leaves 30 for the next priority, and the loop stops
                // once no room remains.
                val events = store.loadEvents(database, transportContext, settings.loadBatchSize)
                for (priority in TransportPriority.values()) {
                    if (priority != transportContext.priority) {
                        val remaining = settings.loadBatchSize - events.size
                        if (remaining <= 0) {
                            break
                        }
                        events.addAll(store.loadEvents(database, transportContext.withPriority(priority), remaining))
                    }
                }
                val metadataById = HashMap<Long, MutableSet<EventMetadata>>()
                // Builds an IN list of the loaded ids, so that ids 4, 9 and 12 give event_id IN
                // (4,9,12), and all their metadata rows are fetched in one query.
                val builder = StringBuilder("event_id IN (")
                for (i in 0 until events.size) {
                    builder.append((events[i] as StoredEvent).id)
                    if (i < events.size - 1) {
                        builder.append(',')
                    }
                }
                val selection = builder.append(')')
                val cursor = database.query(
                    "event_metadata", arrayOf("event_id", "name", "value"),
                    selection.toString(), null, null, null, null
                )
                try {
                    while (cursor.moveToNext()) {
                        val eventId = cursor.getLong(0)
                        // Groups metadata rows by event id, creating each set the first time an id
                        // is seen.
                        var set = metadataById[eventId]
                        if (set == null) {
                            set = HashSet()
                            metadataById[eventId] = set
                        }
                        set.add(EventMetadata(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    cursor.close()
                }
                // Events that have metadata are replaced in place through the list iterator by a
                // copy whose record carries those name/value pairs. Events without rows keep their
                // original record, and the order of the list is unchanged.
                val iterator = events.listIterator()
                while (iterator.hasNext()) {
                    val event = iterator.next() as StoredEvent
                    val eventId = event.id
                    if (!metadataById.containsKey(eventId)) {
                        continue
                    }
                    val recordBuilder = event.record.toBuilder()
                    for (metadata in metadataById[eventId]!!) {
                        recordBuilder.addMetadata(metadata.name, metadata.value)
                    }
                    val eventContext = event.context
                    val record = recordBuilder.build()
                    iterator.set(StoredEvent(eventId, eventContext, record))
                }
                return events
            }
        }
    }

    /**
     * Ignores the incoming source and calls the stored callback with the stored primary source
     * (tag 9) or secondary source (any other tag).
     */
    override fun handle(source: CallbackSource) {
        when (kind) {
            9 -> {
                val primary = first as PrimarySource
                val callback = second as SourceCallback
                callback.handle(primary)
            }
            else -> {
                val secondary = first as SecondarySource
                val callback = second as SourceCallback
                callback.handle(secondary)
            }
        }
    }

    override fun onTransformationInfoUpdate(info: SurfaceTransformInfo) {
        val processor = first as GlProcessor
        val request = second as SurfaceRequestState
        val format: InputFormat
        // YUV input is chosen only when both the camera info and the transform info allow it;
        // otherwise the default format is used.
        if (request.cameraInfo.supportsYuv() && info.usesYuv) {
            format = InputFormat.YUV
        } else {
            format = InputFormat.DEFAULT
        }
        val renderer = processor.renderer
        // The renderer must already be initialized and this call must run on its GL thread. The
        // program is re-activated only when the format actually changes, so repeated updates with
        // the same format skip the activation.
        GlChecks.checkFlag(renderer.initialized, true)
        GlChecks.checkThread(renderer.glThread)
        if (renderer.inputFormat != format) {
            renderer.inputFormat = format
            renderer.activateProgram(renderer.currentOutput)
        }
    }

    /**
     * Each tag compares the given transaction by identity with a stored object and calls s() on
     * the stored scope only on a match. Tags 22 and 23 compare against first itself, while other
     * tags compare against the stored listener's U field.
     */
    override fun c(transaction: io.sentry.j1?) {
        when (kind) {
            22 -> {
                val tracer = first as io.sentry.r5
                val scope = second as io.sentry.y0
                if (transaction === tracer) {
                    scope.s()
                }
            }
            23 -> {
                val active = first as io.sentry.j1
                val scope = second as io.sentry.y0
                if (transaction === active) {
                    scope.s()
                }
            }
            else -> {
                val listener = first as io.sentry.android.core.internal.gestures.f
                val scope = second as io.sentry.y0
                if (transaction === listener.U) {
                    scope.s()
                }
            }
        }
    }

    /**
     * Reads from the reader's R stream by trying d0(), then b0() if that throws, then m0() if that
     * also throws; an exception from the last attempt propagates to the caller.
     */
    override fun e(): Any? {
        val reader = second as io.sentry.b2
        try {
            return (reader.R as io.sentry.vendor.gson.stream.a).d0()
        } catch (e1: Exception) {
            val number: Number = try {
                (reader.R as io.sentry.vendor.gson.stream.a).b0()
            } catch (e2: Exception) {
                (reader.R as io.sentry.vendor.gson.stream.a).m0()
            }
            return number
        }
    }

    override fun execute(): Any? {
        when (kind) {
            18 -> {
                val uploader = first as EventUploader
                val ids = second as Iterable<*>
                val store = uploader.eventStore as LocalEventStore
                // Tag 18 deletes all given ids in one statement and skips the database entirely
                // when the id collection is empty.
                if (ids.iterator().hasNext()) {
                    val statement = "DELETE FROM events WHERE _id in " + LocalEventStore.toIdList(ids)
                    store.getDatabase().compileStatement(statement).execute()
                }
                return null
            }
            else -> {
                val uploader = first as EventUploader
                // Other tags record each map entry's value as a dropped-event count for the
                // transport named by its key, with reason INVALID_PAYLOD.
                for (entry in (second as HashMap<*, *>).entries) {
                    val recorder = uploader.healthRecorder
                    val count = (entry.value as Int).toLong()
                    val key = entry.key as String
                    (recorder as LocalEventStore).recordDroppedEvents(count, EventDropReason.INVALID_PAYLOD, key)
                }
                return null
            }
        }
    }

    override fun f(scope: io.sentry.y0) {
        when (kind) {
            7 -> {
                // Tag 7 sets the user only when an id is present and always tags exception_type.
                // It then copies the context and every extra as string values, and finally picks
                // the level from the issue's class, with ERROR for any class not listed.
                val userId = first as String?
                val issue = second as TrackedIssue
                if (userId != null) {
                    val user = io.sentry.protocol.d0()
                    user.R = userId
                    scope.l(user)
                }
                scope.o("exception_type", "caught_exception")
                val issueContext = issue.context
                if (issueContext != null) {
                    scope.o("context", issueContext)
                }
                val extras = issue.extras
                if (extras != null) {
                    for ((key, value) in extras) {
                        scope.A(key as String, value.toString())
                    }
                }
                scope.r(
                    when (issue) {
                        is ErrorIssue -> io.sentry.t4.ERROR
                        is WarningIssue -> io.sentry.t4.WARNING
                        is SecondaryErrorIssue -> io.sentry.t4.ERROR
                        else -> io.sentry.t4.ERROR
                    }
                )
            }
            // Tags 24 and 27 pass scope.K an object built from the stored owner, this scope and
            // the stored transaction, so it sees the same scope this call received.
            24 -> {
                val integration = first as ActivityLifecycleIntegration
                val transaction = second as io.sentry.j1
                scope.K(io.sentry.android.core.e(integration, scope, transaction))
            }
            27 -> {
                val listener = first as io.sentry.android.core.internal.gestures.f
                val transaction = second as io.sentry.j1
                scope.K(TransactionScopeAction(listener, scope, transaction, 14))
            }
            else -> {
                val fragment = second as Fragment
                scope.B(io.sentry.android.fragment.d.b(fragment))
            }
        }
    }

    /**
     * Each branch hands the completer to work that resolves it later and returns at once, mostly
     * with a descriptive string.
     */
    override fun attachCompleter(completer: FutureCompleter): Any? {
        when (kind) {
            1 -> {
                val runtime = first as CameraRuntime
                val context = second as Context
                val executor = runtime.executor
                // The elapsed-realtime reading is taken here, before the init task is queued on
                // the runtime's executor.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                executor.execute(CameraInitTask(runtime, context, executor, 1, completer, elapsedRealtime))
                return "CameraX initInternal"
            }
            3 -> {
                val processor = first as GlProcessor
                val range = second as ColorRange
                val attributes = Collections.EMPTY_MAP
                processor.executeSafely(GlInitTask(processor, range, completer), SimpleAction(5))
                return "Init GlRenderer"
            }
            5 -> {
                val processor = first as DualGlProcessor
                val range = second as ColorRange
                val attributes = Collections.EMPTY_MAP
                processor.executeSafely(GlInitTask(processor, range, completer), SimpleAction(5))
                return "Init GlRenderer"
            }
            8 -> {
                val taskContext = first as TaskContext
                val start = LaunchMode.DEFAULT
                val block = second as SuspendAsyncBlock
                // The context must hold a TaskJob under ContextKeys.JOB, or the cast throws before
                // anything is launched. A cancellation listener wrapping that job is registered on
                // the completer.
                val job = taskContext.get(ContextKeys.JOB) as TaskJob
                completer.addCancellationListener(CancelJobAction(1, job), SameThreadExecutor.INSTANCE)
                return CoroutineLauncher.launch(
                    ScopeFactory.create(taskContext), null, start,
                    CompleterBlock(block as AsyncBlock, completer, null), 1
                )
            }
            10 -> {
                val control = first as CameraCaptureControl
                val callbacks = second as ArrayList<Any?>
                // The callback is added to the shared callbacks list before it is registered, so
                // whoever holds the list can reach it later.
                val callback = CaptureResultCallback(completer, control)
                callbacks.add(callback)
                control.addCaptureCallback(ExecutorProvider.direct(), callback)
                return "waitForCaptureResult"
            }
            11 -> {
                val provider = first as CameraProviderState
                val runtime = second as CameraRuntime
                // The chain is built under provider.lock: once the stored shutdown future
                // finishes, the init step runs, and a listener then passes the outcome to the
                // completer through CallbackHandler.
                synchronized(provider.lock) {
                    val shutdown = ChainedFuture.from(provider.shutdownFuture)
                    val initStep = InitStep(3, runtime)
                    val initialized = FutureUtils.transformAsync(shutdown, FunctionAdapter(21, initStep), ExecutorProvider.direct())
                    val callback = CallbackHandler(27, completer, runtime)
                    val directExecutor = ExecutorProvider.direct()
                    initialized.addListener(FutureCallbackListener(0, initialized, callback), directExecutor)
                }
                return "ProcessCameraProvider-initializeCameraX"
            }
            15 -> {
                val request = first as SurfaceRequestState
                (second as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            17 -> {
                val preview = first as TextureViewPreview
                val surface = second as Surface
                CameraLog.debug("TextureViewImpl", "Surface set on Preview.")
                // The surface goes to the preview's request with a ResultForwarder wrapping the
                // completer, so the request's result reaches the completer.
                preview.surfaceRequest.provideSurface(surface, ExecutorProvider.direct(), ResultForwarder(3, completer))
                return "provideSurface[request=" + preview.surfaceRequest + " surface=" + surface + "]"
            }
            else -> {
                val executor = first as Executor
                val block = second as TaskBlock
                // Any other tag runs the block on the given executor. It shares a flag with the
                // runner, and the completer's cancellation listener sets that flag.
                val cancelled = AtomicBoolean(false)
                completer.addCancellationListener(CancelFlagSetter(cancelled, 1), SameThreadExecutor.INSTANCE)
                executor.execute(GuardedTaskRunner(cancelled, completer, block, 1))
                return UnitResult.VALUE
            }
        }
    }

    /**
     * Passes the stored service, the stored intent and the finished task to
     * EnhancedIntentService.b.
     */
    override fun onComplete(task: PendingTask) {
        EnhancedIntentService.b(first as EnhancedIntentService, second as Intent, task)
    }
}

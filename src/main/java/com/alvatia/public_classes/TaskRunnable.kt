package com.alvatia.public_classes

import ai.digitap.faceclient.exception.DTException
import ai.digitap.faceclient.ui.DTFaceActivity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.MutableLiveData
import androidx.tracing.Trace
import androidx.work.Operation
import com.google.common.util.concurrent.ListenableFuture
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.ViewHierarchyEventProcessor
import io.sentry.internal.viewhierarchy.ViewHierarchyExporter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicReference

// Runs one of several deferred tasks; [kind] selects the task and the other fields hold its inputs.
class TaskRunnable(
	@JvmField val first: Any?,
	@JvmField val second: Any?,
	@JvmField val third: Any?,
	@JvmField val fourth: Any?,
	@JvmField val fifth: Any?,
	@JvmField val kind: Int,
) : Runnable {

	/**
	 * The Timeouts argument is not stored; the other five arguments fill first to fifth in order,
	 * and kind 2 selects the photo-capture task.
	 */
	constructor(
		qv: Timeouts?,
		rect: Rect?,
		bmp: Bitmap?,
		context: Context?,
		rl: ConfigCallback?,
		exec: ExecutorService?
	) : this(rect, bmp, context, rl, exec, 2)

	override fun run() {
		when (kind) {
			// forwards a finished task to the output future, or cancels the task once the output is cancelled
			0 -> {
				/* Not in the build: needs TaskFuture, SettableResultFuture, TaskStateReference, TaskState (exist nowhere; Guava ExecutionSequencer's private task-state hand-off, no public API)
				val fUter = first as TaskFuture
				val result = second as SettableResultFuture
				val mFuturePool = third as ListenableFuture<*>
				val pool: Future<*> = fourth as ListenableFuture<*>
				val taskOut = fifth as TaskStateReference
				if (fUter.isDone()) {
					result.setFuture(mFuturePool)
				} else
					if (pool.isCancelled) {
						// The state changes from NOT_RUN to CANCELLED only if the task has not
						// started, and only one caller can make that change, so the task is
						// cancelled at most once.
						if (taskOut.compareAndSet(
								TaskState.NOT_RUN,
								TaskState.CANCELLED
							)
						) {
							fUter.cancel(false)
						}
					}
				*/
			}
			// runs the block inside an optional trace section and reports its outcome
			1 -> {
				val method = second as String
				val block = third as ValueSupplier
				@Suppress("UNCHECKED_CAST")
				val iListenableFuture = fourth as MutableLiveData<Any>
				@Suppress("UNCHECKED_CAST")
				val completer = fifth as CallbackToFutureAdapter.Completer<Operation.State.SUCCESS>
				// The flag is read once, so beginSection and endSection stay paired even if
				// tracing is switched on or off while the block runs.
				val tracingEnabled = Trace.isEnabled()
				try {
					if (tracingEnabled) {
						Trace.beginSection(method)
					}
					// This inner catch reports a failure to both the LiveData and the completer;
					// the outer finally still closes the trace section.
					try {
						block.invoke()
						val mStateFuture = Operation.SUCCESS
						iListenableFuture.postValue(mStateFuture)
						completer.set(mStateFuture)
					} catch (th: Throwable) {
						iListenableFuture.postValue(Operation.State.FAILURE(th))
						completer.setException(th)
					}
				} finally {
					if (tracingEnabled) {
						Trace.endSection()
					}
				}
			}
			// rotates the captured photo, saves it with an optional face crop and hands both to the activity
			2 -> {
				val rect: Rect? = first as Rect?
				val mBitmap = second as Bitmap
				val context = third as Context
				val mainActivityRef = (fourth as ConfigCallback).target as LivenessCameraFragment
				val exec = fifth as ExecutorService
				try {
					val extraMatrix = Matrix()
					// The rotation angle is given in degrees.
					extraMatrix.postRotate(Timeouts.rotation.toFloat())

					val rotScaled = Bitmap.createBitmap(
						mBitmap, 0, 0,
						mBitmap.width, mBitmap.height,
						extraMatrix, true
					)

					// The source bitmap is recycled here and must not be read after this point.
					mBitmap.recycle()

					val finalBitmap = Timeouts.processBitmap(rotScaled, 0)

					// The name has a resolution of one second, so two captures within the same
					// second write to the same paths.
					val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
					val basePath =
						"${context.cacheDir}/${sdf.format(Date())}"
					val fullImagePath = "$basePath.jpg"

					// ── save full image ──────────────────────────────────────────────
					val fullUri = Timeouts.saveBitmap(finalBitmap, fullImagePath)

					// ── crop face region ─────────────────────────────────────────────
					var croppedUri: Uri? = null
					rect?.let {
						// The crop region must lie inside finalBitmap, or createBitmap throws,
						// which leads to the capture-failed path.
						Timeouts.validateRect(it, finalBitmap.width, finalBitmap.height)
						val cropped = Bitmap.createBitmap(
							finalBitmap,
							it.left, it.top,
							it.right - it.left,
							it.bottom - it.top
						)
						croppedUri = Timeouts.saveBitmap(cropped, "${basePath}_crop.jpg")
						if (!cropped.isRecycled) cropped.recycle()
					}

					// ── cleanup ──────────────────────────────────────────────────────
					if (!rotScaled.isRecycled) rotScaled.recycle()
					if (!finalBitmap.isRecycled) finalBitmap.recycle()

					// ── deliver result ───────────────────────────────────────────────
					val finalCrop = croppedUri ?: fullUri
					// The activity is null once the fragment is detached, and then the result is
					// dropped.
					val activity = mainActivityRef.activity as DTFaceActivity?
					activity?.onImageURIUpdate(fullUri, finalCrop)
				} catch (ex: java.lang.Exception) {
					// Any Exception, including a failed save or crop, is reported as
					// CAPTURE_FAILED.
					val reason = "capturePhoto : ${ex.localizedMessage ?: ""}"
					val actualcallback = mainActivityRef.activity as DTFaceActivity?
					actualcallback?.sendBackResult(
						DTException(DTException.DigiTapSdkErrorCode.CAPTURE_FAILED,
						"Capture Failed, $reason"), null)
				} finally {
					// The executor is shut down on every path, including a failure, so it serves
					// one capture only.
					exec.shutdown()
				}
			}
			// builds a snapshot of the view hierarchy and releases the waiting thread
			else -> {
				@Suppress("UNCHECKED_CAST")
				val reference = first as AtomicReference<Any?>
				val view = second as View
				// the element type is the one the processor's method expects
				@Suppress("UNCHECKED_CAST")
				val exporters = third as List<ViewHierarchyExporter>
				val latch = fourth as CountDownLatch
				val logger = fifth as ILogger
				try {
					// The hierarchy holds a single root window.
					reference.set(ViewHierarchyEventProcessor.snapshotViewHierarchy(view, exporters))
					// The latch is released only after the reference is set, so the waiting thread
					// sees the hierarchy.
					latch.countDown()
				} catch (e: Throwable) {
					logger.log(SentryLevel.ERROR, "Failed to process view hierarchy.", e)
				}
			}
		}
	}
}

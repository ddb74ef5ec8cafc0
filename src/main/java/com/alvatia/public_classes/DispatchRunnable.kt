package com.alvatia.public_classes

import ai.digitap.faceclient.facedetection.FaceDet
import android.app.Activity
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.Surface
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.pdf.widget.SearchEditText
/* Not in the build: Room's internal RoomTrackingLiveData observer and work-multiprocess (not served) -- kinds 10 and 11
import androidx.room.RoomTrackingLiveData
import androidx.room.`RoomTrackingLiveData$observer$1`
import androidx.work.multiprocess.RemoteWorkManagerClient
*/
import com.valvalor.ui.PermissionActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import io.sentry.android.replay.ReplayIntegration
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringReader
import java.lang.reflect.Field
import java.util.Date
import java.util.LinkedList

/**
 * Runs one of several deferred actions on [target]; [kind] selects which one.
 */
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
) : Runnable {

    /**
     * Each kind from 0 to 26 expects its own target type, and a mismatch throws
     * ClassCastException. Any other kind, negative ones included, falls to the last branch, which
     * casts target to io.sentry.cache.e.
     */
    override fun run() {
        when (kind) {
            0 -> {
                /* Not in the build: needs RequestDispatcher (exists nowhere) -- kind 0
                val dispatcher = target as RequestDispatcher
                // The pending request is read and cleared under the same lock that guards
                // scheduledRunnable, so a request stored at the same moment is either taken by
                // this dispatch or schedules a fresh runnable, and never both. dispatch() also
                // runs while the lock is held.
                synchronized(dispatcher.lock) {
                    // Clearing this first means any request arriving from here on has to schedule
                    // a new runnable, because this one has already consumed its turn.
                    dispatcher.scheduledRunnable = null
                    val pending = dispatcher.pendingRequest
                    if (pending != null) {
                        dispatcher.pendingRequest = null
                        dispatcher.dispatch(pending)
                    }
                }
                */
            }

            1 -> {
                /* Not in the build: needs ResultSink (exists nowhere) -- kind 1
                (target as ResultSink?)?.deliver(null)
                */
            }

            2 -> {
                /* Not in the build: needs StreamUtils (exists nowhere) -- kind 2
                StreamUtils.release(target as ByteArrayInputStream)
                */
            }

            3 -> {
                /* Not in the build: needs FrameSource (exists nowhere) -- kind 3
                val frameSource = target as FrameSource
                val semaphore = frameSource.permits
                val consumer = frameSource.consumer
                // With no consumer, no permit is taken and the current frame is never read.
                if (consumer != null) {
                    try {
                        // The permit is held while the current frame is fetched and handed to the
                        // consumer, so the semaphore caps how many deliveries can overlap. An
                        // interrupt is swallowed here, and the permit is still released.
                        semaphore.acquire()
                        consumer.accept(frameSource.provider.current())
                    } catch (e: InterruptedException) {
                    } finally {
                        semaphore.release()
                    }
                }
                */
            }

            4 -> {
                /* Not in the build: needs Refresher (exists nowhere) -- kind 4
                (target as Refresher).refresh()
                */
            }

            5 -> {
                /* Not in the build: needs members named nowhere or shrunk (a) -- kind 5
                MaterialButton.a(target as MaterialButton)
                */
            }

            6 -> {
                val myRef = target as PermissionActivity
                // Stopping and the toast happen only if a location request is still running when
                // this runs.
                if (myRef.isLocationRequesting) {
                    myRef.stopLocationRequest()
                    Toast.makeText(myRef, "Location not found..", Toast.LENGTH_SHORT).show()
                }
            }

            7 -> {
                /* Not in the build: needs StateUpdater (exists nowhere) -- kind 7
                (target as StateUpdater).refreshState()
                */
            }

            8 -> {
                /* Not in the build: needs LifecycleEvent (exists nowhere) -- kind 8
                val owner = target as ProcessLifecycleOwner
                val registry = owner.V
                if (owner.R == 0) {
                    owner.S = true
                    registry.e(LifecycleEvent.ON_PAUSE)
                }
                // ON_STOP is sent only after S has been set, either just above or on an earlier
                // run, so stop is never dispatched without a pause before it.
                if (owner.Q == 0 && owner.S) {
                    registry.e(LifecycleEvent.ON_STOP)
                    owner.T = true
                }
                */
            }

            9 -> {
                /* Not in the build: needs DeferredWork (exists nowhere) -- kind 9
                (target as DeferredWork).execute()
                */
            }

            10 -> {
                /* Not in the build: needs work-multiprocess's RemoteWorkManagerClient (not served) -- kind 10
                val client = target as RemoteWorkManagerClient
                val task = client.h
                val handlerHolder = client.g
                // The task is posted on the handler after the delay stored in f.
                val delay = client.f
                (handlerHolder.handler as Handler).postDelayed(task, delay)
                */
            }

            11 -> {
                /* Not in the build: needs Room's internal RoomTrackingLiveData observer (no public API) -- kind 11
                `RoomTrackingLiveData$observer$1`.a(target as RoomTrackingLiveData<*>)
                */
            }

            12 -> {
                /* Not in the build: needs members named nowhere or shrunk (update) -- kind 12
                val searchText = target as SearchEditText
                val window = (searchText.context as Activity).window
                val decorController = DecorViewController(searchText)
                val sdkInt = Build.VERSION.SDK_INT
                // The inset controller is chosen by SDK level: 35 and up, 30 to 34, and below 30.
                val controller = if (sdkInt >= 35) {
                    Api35WindowInsetsController(window, decorController)
                } else if (sdkInt >= 30) {
                    Api30WindowInsetsController(window, decorController)
                } else {
                    LegacyWindowInsetsController(window, decorController)
                }
                controller.update()
                */
            }

            13 -> {
                /* Not in the build: needs SideSheetCallback (exists nowhere) -- kind 13
                val callback = target as SideSheetCallback
                // The flag is cleared before settling continues, so continueSettlingToState can
                // post this runnable again for the next step.
                callback.settlingPosted = false
                val behavior = callback.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                // While the drag helper reports it is still settling, another step is scheduled.
                // Once it stops, the target state is applied only if behavior.h is 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    callback.continueSettlingToState(callback.targetState)
                } else if (behavior.h == 2) {
                    behavior.w(callback.targetState)
                }
                */
            }

            14 -> {
                /* Not in the build: needs ReleasableMap, Releasable (exist nowhere) -- kind 14
                // A null map releases nothing. Otherwise every value must be Releasable.
                val map = (target as ItemBankBinding).itemMap as ReleasableMap?
                if (map != null) {
                    for (value in map.values) {
                        (value as Releasable).release()
                    }
                }
                */
            }

            15 -> {
                /* Not in the build: needs PendingOperation (exists nowhere) -- kind 15
                (target as PendingOperation).complete()
                */
            }

            16 -> {
                /* Not in the build: needs PendingUpdate (exists nowhere) -- kind 16
                (target as PendingUpdate).commit()
                */
            }

            17 -> {
                /* Not in the build: needs members named nowhere or shrunk (U) -- kind 17
                val myRef = target as TextInputLayout
                myRef.U.requestLayout()
                */
            }

            18 -> {
                /* Not in the build: needs members named nowhere or shrunk (a) -- kind 18
                UserMetadata.a(target as UserMetadata)
                */
            }

            19 -> {
                /* Not in the build: needs ContentView, BindingAction, ContentHost (exist nowhere) -- kind 19
                val myRef = target as MobileNumberBinding
                val content = myRef.content as ContentView
                // The action is posted to the content view to run later, not run here.
                val action = BindingAction(7, myRef)
                (content as ContentHost).post(action)
                */
            }

            20 -> {
                val detectorHolder = target as FaceDetectionHelper
                detectorHolder.faceDet = FaceDet()
            }

            21 -> {
                /* Not in the build: needs CameraSessionRequest, CameraController, MessageTask, ScreenRotation, CaptureSessionCallback, CaptureSessionFactory, HandlerBackedExecutor (exist nowhere) -- kind 21
                val camera = (target as CameraSessionRequest).controller as CameraController
                val activity = camera.activity
                try {
                    val surfaceTexture = camera.previewView.surfaceTexture
                    // Without a SurfaceTexture no session is created, and the message is shown on
                    // the UI thread.
                    if (surfaceTexture == null) {
                        activity?.runOnUiThread(
                            MessageTask(17, camera, "SurfaceTexture is null. cameraView might not be initialized properly.")
                        )
                    } else {
                        surfaceTexture.setDefaultBufferSize(camera.previewSize.width, camera.previewSize.height)
                        val surfaceList = ArrayList<Surface>()
                        val outputConfigurationList = ArrayList<OutputConfiguration>()
                        val previewSurface = Surface(surfaceTexture)
                        val sdkInt = Build.VERSION.SDK_INT
                        // OutputConfiguration is used only on API 30 and above, while older
                        // versions pass the plain surface list. Both lists keep the same order,
                        // preview first and reader second.
                        if (sdkInt >= 30) {
                            outputConfigurationList.add(OutputConfiguration(previewSurface))
                        }
                        surfaceList.add(previewSurface)

                        val requestBuilder = camera.cameraDevice.createCaptureRequest(1)
                        camera.requestBuilder = requestBuilder
                        requestBuilder.addTarget(previewSurface)

                        // The rotation falls back to 0 when there is no activity or window
                        // manager.
                        val rotation = if (activity != null && activity.windowManager != null) {
                            ScreenRotation.current(activity)
                        } else {
                            0
                        }
                        camera.requestBuilder.set(CaptureRequest.JPEG_ORIENTATION, CameraController.ORIENTATIONS.get(rotation))

                        // Image reader that receives the frames for processing
                        val imageReader = ImageReader.newInstance(640, 480, ImageFormat.YUV_420_888, 2)
                        camera.imageReader = imageReader
                        // Frame callbacks arrive on backgroundHandler, not on the UI thread.
                        imageReader.setOnImageAvailableListener(camera.imageAvailableListener, camera.backgroundHandler)

                        // The reader surface is added both as a request target and as a session
                        // output. Camera2 requires every request target to be one of the session's
                        // outputs.
                        camera.requestBuilder.addTarget(camera.imageReader.surface)
                        surfaceList.add(camera.imageReader.surface)

                        if (sdkInt >= 30) {
                            outputConfigurationList.add(OutputConfiguration(camera.imageReader.surface))
                        }

                        val stateCallback = CaptureSessionCallback(3, camera)
                        val device = camera.cameraDevice
                        if (device != null) {
                            try {
                                if (sdkInt >= 30) {
                                    CaptureSessionFactory.ensureAvailable()
                                    val sessionConfiguration = CaptureSessionFactory.createConfiguration(
                                        outputConfigurationList,
                                        HandlerBackedExecutor(camera.backgroundHandler),
                                        stateCallback
                                    )
                                    camera.cameraDevice.createCaptureSession(sessionConfiguration)
                                } else {
                                    @Suppress("DEPRECATION")
                                    device.createCaptureSession(surfaceList, stateCallback, camera.backgroundHandler)
                                }
                            } catch (throwable: Throwable) {
                                // Any failure while creating the session is reported as a UI
                                // message, which is empty when the throwable has no message.
                                val errorMessage = throwable.localizedMessage ?: ""
                                activity?.runOnUiThread(MessageTask(17, camera, errorMessage))
                            }
                        } else {
                            activity?.runOnUiThread(MessageTask(17, camera, "cameraDevice found as null"))
                        }
                    }
                } catch (accessEx: CameraAccessException) {
                    // Camera access failures are ignored here.
                }
                */
            }

            22 -> {
                /* Not in the build: needs ChangeNotifier (exists nowhere) -- kind 22
                (target as ChangeNotifier).notifyListeners()
                */
            }

            23 -> {
                /* Not in the build: needs members named nowhere or shrunk (f, a) -- kind 23
                (target as io.sentry.internal.modules.f).a()
                */
            }

            24 -> {
                /* Not in the build: needs TextCharsets, ReaderLines, StringUtils, CloseUtils, IndexedFileFilter, ListSorting, CollectionUtils, NoItems (exist nowhere) -- kind 24
                val integration = target as ReplayIntegration
                val scopeObserver = integration.S.findPersistingScopeObserver()
                if (scopeObserver != null) {
                    val replayIdText = scopeObserver.b(integration.S, "replay.json", String::class.java) as String?
                    if (replayIdText != null) {
                        val replayId = io.sentry.protocol.s(replayIdText)
                        // A replay id equal to io.sentry.protocol.s.R is treated as having nothing
                        // to restore.
                        if (replayId == io.sentry.protocol.s.R) {
                            integration.z("")
                            return
                        }
                        val options = integration.S
                        val cacheDirPath = options.cacheDirPath
                        val replaysCacheDir: File?
                        if (cacheDirPath != null && cacheDirPath.length != 0) {
                            // The segment is looked up in "replay_<id>" under cacheDirPath, and
                            // that directory is created if it is missing.
                            replaysCacheDir = File(options.cacheDirPath!!, "replay_$replayId")
                            replaysCacheDir.mkdirs()
                        } else {
                            options.logger.i(io.sentry.t4.WARNING, "SentryOptions.cacheDirPath is not set, session replay is no-op")
                            replaysCacheDir = null
                        }

                        val ongoingSegment = File(replaysCacheDir, ".ongoing_segment")
                        val segment: io.sentry.android.replay.e?

                        if (!ongoingSegment.exists()) {
                            options.logger.i(io.sentry.t4.DEBUG, "No ongoing segment found for replay: %s", replayId)
                            io.sentry.config.a.m(replaysCacheDir)
                            segment = null
                        } else {
                            // The segment file holds one "key=value" pair per line
                            val props = LinkedHashMap<String, String>()
                            // On a read failure the reader is closed together with the throwable,
                            // which is then rethrown out of run. On success it is closed just
                            // after the loop.
                            val reader = BufferedReader(InputStreamReader(FileInputStream(ongoingSegment), TextCharsets.DEFAULT), 8192)
                            try {
                                val lines = ReaderLines.sequence(reader).iterator()
                                while (lines.hasNext()) {
                                    val line = lines.next() as String
                                    // A limit of 2 splits only at the first "=", so the line
                                    // "a=b=c" stores key "a" with value "b=c". A repeated key
                                    // keeps its last value.
                                    val parts = StringUtils.split(line, arrayOf("="), 2)
                                    props[parts[0] as String] = parts[1] as String
                                }
                            } catch (throwable: Throwable) {
                                CloseUtils.closeFinally(reader, throwable)
                                throw throwable
                            }
                            reader.close()

                            val heightText = props["config.height"]
                            // A missing or non-numeric value becomes null here, and a null later
                            // rejects the whole segment.
                            val height = if (heightText != null) StringUtils.toIntOrNull(heightText) else null
                            val widthText = props["config.width"]
                            val width = if (widthText != null) StringUtils.toIntOrNull(widthText) else null
                            val frameRateText = props["config.frame-rate"]
                            val frameRate = if (frameRateText != null) StringUtils.toIntOrNull(frameRateText) else null
                            val bitRateText = props["config.bit-rate"]
                            val bitRate = if (bitRateText != null) StringUtils.toIntOrNull(bitRateText) else null
                            val segmentIdText = props["segment.id"]
                            val segmentId = if (segmentIdText != null) StringUtils.toIntOrNull(segmentIdText) else null

                            var segmentTimestamp: Date? = null
                            try {
                                // A timestamp or replay type that cannot be parsed stays null
                                // instead of throwing, which also rejects the segment.
                                segmentTimestamp = io.sentry.config.a.x(props["segment.timestamp"] ?: "")
                            } catch (throwable: Throwable) {
                            }

                            var replayType: io.sentry.k5? = null
                            try {
                                replayType = io.sentry.k5.valueOf(props["replay.type"] ?: "")
                            } catch (throwable: Throwable) {
                            }

                            // Every value is required, and segment id -1 is rejected too. If any
                            // is missing or fails to parse, the replay's cache directory is
                            // deleted instead of being replayed.
                            if (height != null && width != null && frameRate != null && bitRate != null && segmentId != null &&
                                segmentId != -1 && segmentTimestamp != null && replayType != null
                            ) {
                                val videoConfig = io.sentry.android.replay.w(
                                    width,
                                    height,
                                    1.0f,
                                    1.0f,
                                    frameRate,
                                    bitRate
                                )

                                val replayCache = io.sentry.android.replay.j(options, replayId)
                                val videoFramesList = replayCache.X
                                val framesDir = replayCache.j()
                                if (framesDir != null) {
                                    framesDir.listFiles(IndexedFileFilter(2, replayCache))
                                }
                                if (videoFramesList.isEmpty()) {
                                    options.logger.i(io.sentry.t4.DEBUG, "No frames found for replay: %s, deleting the replay", replayId)
                                    io.sentry.config.a.m(replaysCacheDir)
                                    segment = null
                                } else {
                                    if (videoFramesList.size > 1) {
                                        ListSorting.sortWith(videoFramesList, io.sentry.android.replay.g(0))
                                    }

                                    val sessionType = io.sentry.k5.SESSION
                                    // Only SESSION replays keep the stored segment id and
                                    // timestamp. Any other type restarts at segment 0 and takes
                                    // its start time from the earliest frame, which is why the
                                    // list is sorted first.
                                    val actualSegmentId = if (replayType == sessionType) segmentId else 0
                                    if (replayType != sessionType) {
                                        segmentTimestamp = io.sentry.config.a.w(
                                            (CollectionUtils.first(videoFramesList) as io.sentry.android.replay.k).b
                                        )
                                    }

                                    // The duration runs from the segment start to the last frame,
                                    // plus one frame interval in integer milliseconds. For
                                    // example, at frameRate 2 the interval is 500, so a start of
                                    // 10000 and a last frame at 12000 give 2500. At frameRate 3
                                    // the interval is 333.
                                    val duration = (CollectionUtils.last(videoFramesList) as io.sentry.android.replay.k).b -
                                        segmentTimestamp.time + 1000 / frameRate

                                    val recordingJson = props["replay.recording"]
                                    var screens: Iterable<*>?
                                    if (recordingJson != null) {
                                        // A missing recording, or one without a screen list, gives
                                        // an empty list of screens.
                                        val recording = options.serializer.b(StringReader(recordingJson), io.sentry.l3::class.java) as io.sentry.l3?
                                        screens = if (recording?.R != null) {
                                            LinkedList(recording.R!!)
                                        } else {
                                            null
                                        }
                                        if (screens == null) {
                                            screens = NoItems.INSTANCE
                                        }
                                    } else {
                                        screens = NoItems.INSTANCE
                                    }

                                    val screenAtStart = props["replay.screen-at-start"]
                                    val sortedScreens = CollectionUtils.sortedWith(screens, io.sentry.android.replay.g(1))
                                    segment = io.sentry.android.replay.e(
                                        videoConfig,
                                        replayCache,
                                        segmentTimestamp,
                                        actualSegmentId,
                                        duration,
                                        replayType,
                                        screenAtStart,
                                        sortedScreens
                                    )
                                }
                            } else {
                                options.logger.i(io.sentry.t4.DEBUG, "Incorrect segment values found for replay: %s, deleting the replay", replayId)
                                io.sentry.config.a.m(replaysCacheDir)
                                segment = null
                            }
                        }

                        // Every path that finds no usable segment ends with z("") and sends
                        // nothing.
                        if (segment == null) {
                            integration.z("")
                            return
                        }

                        // Breadcrumbs that are not stored as a List are passed on as null.
                        val breadcrumbs = scopeObserver.b(integration.S, "breadcrumbs.json", List::class.java)
                        val replayBreadcrumbs = breadcrumbs as? List<*>
                        val scopes = integration.T
                        val captureOptions = integration.S
                        val replaySegment = io.sentry.android.replay.capture.j.a(
                            scopes,
                            captureOptions,
                            segment.e,
                            segment.c,
                            replayId,
                            segment.d,
                            segment.a.b,
                            segment.a.a,
                            segment.f,
                            segment.b,
                            segment.a.e,
                            segment.a.f,
                            segment.g,
                            replayBreadcrumbs,
                            LinkedList(segment.h)
                        )
                        // An event is captured only when the result is a capture.k and scopes
                        // exist. z(replayIdText) still runs either way.
                        if (replaySegment is io.sentry.android.replay.capture.k) {
                            val hint = io.sentry.config.a.l(io.sentry.android.replay.l())
                            val captureScopes = integration.T
                            if (captureScopes != null) {
                                val replayEvent = replaySegment.a
                                hint.g = replaySegment.b
                                captureScopes.t(replayEvent, hint)
                            }
                        }

                        integration.z(replayIdText)
                        return
                    }
                }
                // This is reached when there is no persisting scope observer or no stored replay
                // id.
                integration.z("")
                */
            }

            25 -> {
                /* Not in the build: needs ViewListSwap, LazyHolder (exist nowhere) -- kind 25
                val myRef = target as io.sentry.android.replay.s
                // The view list is swapped only while Q is false. Reflection failures are logged
                // and are not rethrown.
                if (!myRef.Q.get()) {
                    val action = ViewListSwap(6, myRef)
                    try {
                        val windowManager = (io.sentry.android.replay.x.b as LazyHolder).value
                        if (windowManager != null) {
                            val viewsField = (io.sentry.android.replay.x.c as LazyHolder).value as Field?
                            if (viewsField != null) {
                                // The window manager's current view list is read and replaced with
                                // whatever ViewListSwap returns for it.
                                val existingViews = viewsField.get(windowManager) as ArrayList<View>
                                viewsField.set(windowManager, action.invoke(existingViews))
                            }
                        }
                    } catch (throwable: Throwable) {
                        Log.w("WindowManagerSpy", throwable)
                    }
                }
                */
            }

            26 -> {
                /* Not in the build: needs CaptureTask (exists nowhere) -- kind 26
                val myRef = target as io.sentry.android.replay.z
                val recorder = myRef.X
                if (recorder != null) {
                    val options = recorder.R
                    // While the recorder is paused, nothing is captured, and the skip is logged
                    // only when sessionReplay.l is set.
                    if (!recorder.c0.get()) {
                        if (options.sessionReplay.l) {
                            options.logger.i(io.sentry.t4.DEBUG, "ScreenshotRecorder is paused, not capturing screenshot")
                        }
                    } else if (!recorder.b0.get() && recorder.d0.get()) {
                        recorder.U.C(recorder.Y)
                    } else {
                        val viewReference = recorder.V
                        val rootView = if (viewReference != null) viewReference.get() as View? else null

                        // A capture needs a root view that has been laid out with a nonzero size
                        // and is shown, and it also needs a window.
                        if (rootView != null && rootView.width > 0 && rootView.height > 0 && rootView.isShown) {
                            val window = io.sentry.config.a.A(rootView)
                            if (window == null) {
                                options.logger.i(io.sentry.t4.DEBUG, "Window is invalid, not capturing screenshot")
                            } else {
                                val mainHandler = recorder.S
                                // The screenshot itself is posted to run on the handler held in
                                // recorder.S.
                                val screenshotTask = CaptureTask(recorder, window, rootView, 21)
                                (mainHandler.a as Handler).post(screenshotTask)
                            }
                        } else {
                            options.logger.i(io.sentry.t4.DEBUG, "Root view is invalid, not capturing screenshot")
                        }
                    }
                }
                */
            }

            else -> {
                /* Not in the build: needs members named nowhere or shrunk (e, b, f, a, t4) -- kind else
                val myRef = target as io.sentry.cache.e
                try {
                    (myRef.b.a() as io.sentry.cache.tape.f).clear()
                } catch (throwable: IOException) {
                    // Only an IOException is logged here. Any other exception propagates out of
                    // run.
                    myRef.a.logger.d(io.sentry.t4.ERROR, "Failed to clear breadcrumbs from file queue", throwable)
                }
                */
            }
        }
    }
}

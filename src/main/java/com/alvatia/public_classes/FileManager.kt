package com.alvatia.public_classes

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnReceiveContentListener
import androidx.core.view.ViewCompat
import com.alvatia.intelligence.behavioural.model.CaptureContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * State of the behaviour capture (the SDK also calls it RecordingStatus): the running session and
 * the context the app set for it, which of the double-buffered files the writers use, the focus
 * and clipboard events, and the chunk uploads of a capture the app started.
 */
object FileManager {
    val captureContext = AtomicReference<CaptureContext?>(null)
    val identityManager = MutableStateFlow<IdentityManager?>(null)
    val managerState get() = identityManager

    @Volatile
    var currentCapture: CaptureSession? = null
    var activeSession: CaptureSession? by this::currentCapture
    @Volatile
    var isCapturing = false
    val isClientCapturing get() = isCapturing

    /** The writers use file two while set; each upload flips it (SensorDataStore.recordingFlag) and reads the file they left. */
    @Volatile
    var useSecondFile = false
    val focusEvents = CopyOnWriteArrayList<FocusEvent>()
    val clipboardEvents = CopyOnWriteArrayList<ClipboardEvent>()

    fun prepare(context: Context) = SensorDataStore.initialize(context)

    /** Marks touch recording on once a listener is attached or a touch arrives. */
    fun update() {
        TouchEventListener.isListening = true
    }

    fun startRecording() {
        SensorWriteLoop.isRunning = true
    }

    /** A chunk is worth sending when it carries any gesture, keystroke, focus, paste or sample. */
    fun isActive(data: BehaviouralBiometricsData?): Boolean = data != null && (
        data.allTouchData?.isEmpty() == false || !data.userInputDataList.isNullOrEmpty() ||
            !data.trackedFocusList.isNullOrEmpty() || !data.clipboardEventList.isNullOrEmpty() ||
            data.allSensorsData?.let { it != AllSensorsData() } == true)

    /**
     * Attaches to the screen on show, then sends a chunk every tick while this capture runs.
     */
    suspend fun startClientCapture(session: CaptureSession) {
        currentCapture = session
        isCapturing = true
        IdentityManager.behaviourMonitor?.start()
        TextInputTracker.limitedInstance = TextInputTracker()
        val core = identityManager.value
        session.payload = screenName()
        core?.activityRef?.get()?.let { activity -> withContext(Dispatchers.Main) { core.screenAttacher.attachTo(activity) } }
        while (isCapturing && currentCapture === session) {
            delay(ConfigManager.settings.tickSeconds() * 1000L)
            if (isCapturing && currentCapture === session) {
                sendChunk(session, PushTrigger.SENSOR_LISTENING_START_BY_CLIENT)
            }
        }
    }

    /** Ends the chunk loop and sends the last chunk, which clears the session once stored. */
    fun stopClientCapture() {
        val session = currentCapture
        isCapturing = false
        if (session != null) {
            // The gestures made since the touch writer's last tick go with the last chunk.
            identityManager.value?.screenAttacher?.touchListener?.writePendingTouchData()
            sendChunk(session, PushTrigger.SENSOR_LISTENING_STOP_BY_CLIENT)
        }
    }

    /** Uploads a chunk; the upload swaps the double-buffered files and reads the one the writers left. */
    private fun sendChunk(session: CaptureSession, trigger: PushTrigger) {
        SensorDataStore.logEvent(IntelligenceRequest(trigger), session, session.sensorId, startScreen = session.payload as String)
    }

    fun screenName() = identityManager.value?.activityRef?.get()?.javaClass?.simpleName ?: ""
}

typealias RecordingStatus = FileManager

/**
 * Where the SDK attaches itself to the app's screens: the core registers this for the activity
 * lifecycle, and the resumed activity's views get a TouchEventListener (views added later get it
 * on the listener's next attach); a paused activity's views are let go.
 */
class ScreenAttacher(private val core: IdentityManager) : Application.ActivityLifecycleCallbacks {
    var touchListener: TouchEventListener? = null
        private set

    fun attachTo(activity: Activity) {
        if (core.activityRef?.get() !== activity || touchListener == null) {
            core.activityRef = WeakReference(activity)
            touchListener = TouchEventListener(activity)
        }
        touchListener?.attachToView(activity.window.decorView.rootView)
    }

    override fun onActivityResumed(activity: Activity) = attachTo(activity)

    override fun onActivityPaused(activity: Activity) {
        touchListener?.detachFromActivity(activity)
        touchListener = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

/** Touch data goes to the first of the double-buffered touch files; the written buffer is emptied for its next turn. */
fun TouchEventListener.writeTouchDataInFileOne(touchData: StatsData) = SensorDataStore.appendTouch(false, touchData).also { touchData.clear() }

fun TouchEventListener.writeTouchDataInFileTwo(touchData: StatsData) = SensorDataStore.appendTouch(true, touchData).also { touchData.clear() }

/** Input tracking of an EditText: pastes from the clipboard become ClipboardEvents. */
object ArrayUtils {
    /** The hand-made bindings' view look-up: androidx.viewbinding's findChildViewById. */
    @JvmStatic
    fun findChildViewById(rootView: android.view.View, id: Int): android.view.View? =
        androidx.viewbinding.ViewBindings.findChildViewById(rootView, id)

    private val pasteListener = OnReceiveContentListener { _, payload ->
        if (payload.source == ContentInfoCompat.SOURCE_CLIPBOARD) {
            FileManager.clipboardEvents.add(ClipboardEvent("paste", SystemClock.elapsedRealtime()))
        }
        payload
    }

    fun attach(view: View) = ViewCompat.setOnReceiveContentListener(view, arrayOf("text/*"), pasteListener)

    fun detach(view: View) = ViewCompat.setOnReceiveContentListener(view, null, null)
}

object TextUtil {
    /** The upload's source tag (cloudId) from its trigger's name, e.g. sensor-listening-start-by-client. */
    fun toSourceTag(name: String): CharSequence = name.lowercase().replace('_', '-')
}

object ContextMapper {
    fun map(context: Context): ClientParams? =
        IdentityManager.instance?.let { buildClientParams(context.packageName, it) }
}

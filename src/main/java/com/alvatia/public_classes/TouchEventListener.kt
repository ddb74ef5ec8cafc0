/*
 * Captures touch gestures and input activity on an activity's view tree and stores them as
 * timestamped records in a gesture batch. attachToView walks the hierarchy and installs touch,
 * text, input and focus hooks, each gated by a ConfigManager setting and remembered in a weak map
 * so it is added only once; the detach methods undo them. Each touch goes through onTouch, which
 * signals the behaviour state machine, keeps the writer coroutine running, then feeds the
 * GestureDetector, whose callbacks record taps, long presses, scrolls and flings. All timestamps
 * share one base that initTimeBase captures on the first event.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.alvatia.intelligence.analytics.event.SdkError
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.WeakHashMap
import kotlin.math.absoluteValue

/**
 * Implements both listener interfaces so the same instance can be handed to setOnTouchListener and
 * to its own GestureDetector.
 */
class TouchEventListener(activity: Activity) : FocusTracker(), View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Falls back to the activity itself when no application context is returned; the detector and
     * the text listeners are built from it.
     */
    val context = activity.applicationContext ?: activity

    /**
     * Built with this object as its listener, so feeding it events in onTouch triggers the gesture
     * callbacks below.
     */
    val gestureDetector = GestureDetector(context,this)
    /**
     * Fling thresholds are raw screen pixels along the dominant axis and pixels per second of
     * velocity; both must be strictly exceeded.
     */
    val swipeMinDistance = 100
    val swipeMinVelocity = 100
    /**
     * -1 marks the base as unset; initTimeBase fills this field and elapsedRealtimeBase together
     * on the first event and leaves them unchanged afterwards.
     */
    var eventTimeBase: Long = -1
    var elapsedRealtimeBase: Long = -1
    val config = Sign3Intelligence.instance
    /**
     * Read once at construction; if the instance or its gestureCollector is null, this stays null
     * and every ?. recording chain below does nothing.
     */
    var gestureRecorder = config?.gestureCollector?.newBatch()
    val bundleEntry = BundleEntry(gestureRecorder,config?.gestureCollector?.newBatch())
    /**
     * Weak keys let views that are no longer referenced drop out without an explicit detach; a
     * true value marks a view as already hooked, so repeated attachToView calls add nothing twice.
     */
    val attachedTouchViews = WeakHashMap<View, Boolean>()
    val attachedTextViews = WeakHashMap<View, Boolean>()
    val attachedFocusViews = WeakHashMap<View, Boolean>()
    val attachedClickViews = WeakHashMap<View, Boolean>()
    /**
     * Kept per view because removeTextChangedListener needs the exact watcher instance that was
     * added.
     */
    private val textWatchers = WeakHashMap<View, TextChangeListener>()
    var timeStampV: Long = 0
    var timeStampU : Long = 0

    /**
     * Appends one FlingEvent for the down and up events, converting each MotionEvent time with the
     * shared base; does nothing when the recorder or its fling list is null.
     */
    fun recordFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float, swipeDirection: String) {
        initTimeBase(e1)
        gestureRecorder?.flingEvents()?.let {
            it.add(
                FlingEvent(e1.rawX,
                    e1.rawY,
                    e2.rawX,
                    e2.rawY,
                    velocityX,
                    velocityY,
                    swipeDirection,
                    elapsedRealtimeBase + (e1.downTime - eventTimeBase),
                    elapsedRealtimeBase + (e2.downTime - eventTimeBase),
                    e1.pressure,
                    e2.pressure,
                    elapsedRealtimeBase + (e1.eventTime - eventTimeBase),
                    elapsedRealtimeBase + (e2.eventTime - eventTimeBase),
                    e1.touchMinor,
                    e1.touchMajor,
                    e2.touchMajor,
                    e2.touchMinor)
            )
        }
        val x1 = e1.rawX
        val y1 = e1.rawY
        val x2 = e2.rawX
        val y2 = e2.rawY
        val downTimeOne = e1.downTime
        val downTimeTwo = e2.downTime
        val eventTimeOne = elapsedRealtimeBase + (e1.eventTime - eventTimeBase)
        val eventTimeTwo = elapsedRealtimeBase + (e1.eventTime - eventTimeBase)

        val message = "X1: $x1, Y1: $y1, X2: $x2, Y2: $y2, VelocityX: $velocityX, VelocityY: $velocityY, Swipe Direction: $swipeDirection, DownTimeOne: $downTimeOne, DownTimeTwo: $downTimeTwo, EventTimeOne: $eventTimeOne, EventTimeTwo: $eventTimeTwo"
    }
    /**
     * MotionEvent times use the uptime clock; this captures one event time and
     * SystemClock.elapsedRealtime() together so that later times convert as elapsedRealtimeBase +
     * (t - eventTimeBase). Example: a first event at 5000 while elapsedRealtime is 9000 means a
     * later event at 5250 maps to 9250, and a downTime of 4900 maps to 8900.
     */
    fun initTimeBase(event: MotionEvent) {
        // Locked so two threads racing on the first event cannot write mismatched halves of the
        // pair; the -1 check turns every later call into a no-op.
        synchronized(this) {
            if (eventTimeBase == -1L) {
                eventTimeBase = event.eventTime
                elapsedRealtimeBase = SystemClock.elapsedRealtime()
            }
        }
    }
    override fun onDown(event: MotionEvent): Boolean {
        initTimeBase(event)
        return false
    }
    /**
     * Picks the dominant axis, then requires both distance and velocity on that axis to pass the
     * thresholds. Example: diffX -150, diffY 40 and velocityX -800 count as horizontal; 150 > 100
     * and 800 > 100, and the sign is negative, so the result is Swipe Left. Equal absolute deltas
     * fall to the vertical branch, and a null start event is ignored.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null) return false
        initTimeBase(e1)
        val diffX = e2.rawX - e1.rawX
        val diffY = e2.rawY - e1.rawY
        if (diffX.absoluteValue > diffY.absoluteValue) {
            if (diffX.absoluteValue > swipeMinDistance && velocityX.absoluteValue > swipeMinVelocity) {
                if (diffX > 0) {
                    recordFling(e1,e2, velocityX, velocityY,"Swipe Right")
                } else {
                    recordFling(e1,e2, velocityX, velocityY,"Swipe Left")
                }
            }
        } else {
            if (diffY.absoluteValue > swipeMinDistance && velocityY.absoluteValue > swipeMinVelocity) {
                if (diffY > 0) {
                    recordFling(e1, e2,velocityX, velocityY,"Swipe Down")
                } else {
                    recordFling(e1, e2,velocityX, velocityY,"Swipe Up")
                }
            }
        }
        // The result only feeds GestureDetector.onTouchEvent, whose return value onTouch discards.
        return false
    }
    override fun onLongPress(event: MotionEvent) {
        initTimeBase(event)
        initTimeBase(event)
        gestureRecorder?.longPressEvents()?.let {
            it.add(
                LongPressEvent(event.rawX,
                    event.rawY,
                    elapsedRealtimeBase + (event.downTime - eventTimeBase),
                    event.pressure,
                    elapsedRealtimeBase + (event.eventTime - eventTimeBase),
                    event.touchMinor,
                    event.touchMajor)
            )
        }
        val x = event.rawX
        val y = event.rawY
        val action = event.action
        val downTime = event.downTime
        val eventTime = elapsedRealtimeBase + (event.eventTime - eventTimeBase)
        val message = "X: $x, Y: $y, Action: $action, DownTime: $downTime, EventTime: $eventTime"

    }
    /**
     * Called repeatedly while the finger moves; e1 stays the initial down event and distanceX/Y
     * are the deltas since the previous scroll callback, so each call adds one ScrollEvent.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (e1 == null) return false
        initTimeBase(e1)
        initTimeBase(e1)
        gestureRecorder?.scrollEvents()?.let {
            it.add(
                ScrollEvent(e1.rawX,
                    e1.rawY,
                    e2.rawX,
                    e2.rawY,
                    distanceX,
                    distanceY,
                    elapsedRealtimeBase + (e1.downTime - eventTimeBase),
                    elapsedRealtimeBase + (e2.downTime - eventTimeBase),
                    e1.pressure,
                    e2.pressure,
                    elapsedRealtimeBase + (e1.eventTime - eventTimeBase),
                    elapsedRealtimeBase + (e2.eventTime - eventTimeBase),
                    e1.touchMinor,
                    e1.touchMajor,
                    e2.touchMinor,
                    e2.touchMajor)
            )
        }
        val x1 = e1.rawX
        val y1 = e1.rawY
        val x2 = e2.rawX
        val y2 = e2.rawY
        val downTimeOne = e1.downTime
        val downTimeTwo = e2.downTime
        val message = "X1: $x1, Y1: $y1, X2: $x2, Y2: $y2, DistanceX: $distanceX, DistanceY: $distanceY, DownTimeEventOne: $downTimeOne, DownTimeEventTwo: $downTimeTwo"

        return false
    }
    override fun onShowPress(event: MotionEvent) {
        initTimeBase(event)
    }
    /**
     * Receives the up event of the tap, so the recorded eventTime is the lift time and downTime is
     * the press time.
     */
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        initTimeBase(event)
        initTimeBase(event)
        gestureRecorder?.singleTapEvents()?.let {
            it.add(
                SingleTapEvent(event.rawX,
                    event.rawY,
                    elapsedRealtimeBase + (event.downTime - eventTimeBase),
                    event.pressure,
                    event.pointerCount,
                    elapsedRealtimeBase + (event.eventTime - eventTimeBase),
                    event.touchMinor,
                    event.touchMajor)
            )
        }
        val x = event.rawX
        val y = event.rawY
        val action = event.action
        val downTime = event.downTime
        val eventTime = elapsedRealtimeBase + (event.eventTime - eventTimeBase)
        val message = "X: $x, Y: $y, Action: $action, DownTime: $downTime, EventTime: $eventTime"

        return false
    }
    /**
     * Recursively hooks the view and every descendant present at call time; views added later need
     * another call. Does nothing unless some mode is enabled. Each recursive call has its own try,
     * so a failure on one child is logged there and its siblings are still visited.
     */
    fun attachToView(view: View) {
        if (ConfigManager.isAnyModeEnabled()) {
            try {
                // Touch listener
                if (ConfigManager.settings.isTouchEnabled()) {
                    if (attachedTouchViews[view] != true) {
                        attachedTouchViews[view] = true
                        // Android keeps one touch listener per view, so this replaces any touch
                        // listener that was already set on it.
                        view.setOnTouchListener(this)
                    }
                }
                // Text listener
                if (ConfigManager.settings.isTextChangeEnabled() && view is EditText) {
                    if (attachedTextViews[view] != true) {
                        attachedTextViews[view] = true
                        // The watcher is tagged with the view's resource entry name, or "unknown"
                        // when the id has none.
                        val textwatch = TextChangeListener(context, getViewIdName(view))
                        view.addTextChangedListener(textwatch)
                        textWatchers[view] = textwatch
                    }
                }

                // Input tracker
                if (ConfigManager.settings.isInputTrackingEnabled() && view is EditText) {
                    if (attachedClickViews[view] != true) {
                        attachedClickViews[view] = true
                        ArrayUtils.attach(view)
                    }
                }

                // Focus change listener
                if (ConfigManager.settings.isFocusChangeEnabled()) {
                    if (attachedFocusViews[view] != true) {
                        attachedFocusViews[view] = true
                        // The same single-slot rule applies here: this replaces any existing focus
                        // listener on the view.
                        view.onFocusChangeListener = FocusChangeListener(3, this)
                    }
                }

                if (view is ViewGroup) {
                    for (i in 0 until view.childCount) {
                        attachToView(view.getChildAt(i))
                    }
                }

                // Ensure write job starts if not running
                if (!isWritingData) {
                    // Set before launching so the nested attachToView calls for children skip this
                    // block; this method never clears the flag, so restarting a finished job is
                    // left to onTouch.
                    isWritingData = true
                    val coreScope = CoroutineScope(Dispatchers.Main)
                    // Launched on the main dispatcher in a fresh scope; the null or inactive check
                    // avoids starting a second loop while one is still running.
                    if (writeJob == null || writeJob?.isActive == false) {
                        writeJob = coreScope.launch(CoroutineName("TouchEventListener_startWritingData")) {
                            writeTouchDataLoop()
                        }
                    }
                }

                RecordingStatus.update()
            } catch (e: Exception) {
                val sdkError = SdkError(
                    module = "attachToView",
                    errorMessage = e.message
                )
                Sign3Intelligence.instance?.logError(sdkError)
            } catch (e: Error) {
                val sdkError = SdkError(
                    module = "attachToView",
                    errorMessage = e.message ?: e.javaClass.simpleName
                )
                Sign3Intelligence.instance?.logError(sdkError)
            }
        }
    }

    /**
     * Reverses attachToView for the view and its current children. remove() returns non-null only
     * for views this listener hooked, so views it never touched keep their listeners. It has no
     * try block; detachFromActivity catches for it.
     */
    fun detachFromView(view: View) {
        if (attachedTouchViews.remove(view) != null) {
            view.setOnTouchListener(null)
        }
        if (attachedFocusViews.remove(view) != null) {
            view.onFocusChangeListener = null
        }
        attachedTextViews.remove(view)
        textWatchers.remove(view)?.let { (view as? EditText)?.removeTextChangedListener(it) }
        if (attachedClickViews.remove(view) != null) {
            ArrayUtils.detach(view)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                detachFromView(view.getChildAt(i))
            }
        }
    }
    fun detachFromViews() {
        try {
            // Keys are copied with toList() so the loops do not iterate a live WeakHashMap while
            // it may change.
            for (view in attachedTouchViews.keys.toList()) {
                view.setOnTouchListener(null)
            }
            for (view in attachedFocusViews.keys.toList()) {
                view.onFocusChangeListener = null
            }
            for (view in attachedClickViews.keys.toList()) {
                ArrayUtils.detach(view)
            }
        } catch (e: Exception) {
            val sdkError = SdkError(
                module = "detachFromViews",
                errorMessage = e.message
            )
            Sign3Intelligence.instance?.logError(sdkError)
        } finally {
            attachedTouchViews.clear()
            attachedTextViews.clear()
            attachedFocusViews.clear()
            attachedClickViews.clear()
        }
    }
    /**
     * Volatile so the flag and the job reference written here are visible across threads.
     */
    @Volatile
    var isWritingData = false
    @Volatile
    var writeJob: Job? = null
    fun detachFromActivity(activity: Activity) {
        try {
            // peekDecorView returns null rather than creating the decor, so a window with no
            // content is skipped.
            val rootView = activity.window?.peekDecorView()?.rootView
            rootView?.let {
                detachFromView(it)
            }
        } catch (e: Exception) {
            val infra = SdkError(
                module = "detachFromActivity",
                errorMessage = e.message
            )
            DeviceIdUtils.logSdkError(infra)
        }
    }
    // Utility to get view ID name
    private fun getViewIdName(view: View): String {
        return try {
            // getResourceEntryName throws for ids with no resource entry, such as View.NO_ID on
            // views without an id, and that case yields "unknown".
            view.resources.getResourceEntryName(view.id)
        } catch (e: Exception) {
            e.message.toString()
            "unknown"
        }
    }

    companion object {
        var debugFlag: Boolean = false
        @Volatile
        var isListening = false
        /** A client capture keeps the touch writer going only while its files stay small. */
        val withinDataLimit: Boolean get() = SensorDataStore.totalSize() < 4L * 1024 * 1024
    }

    /**
     * Handles every touch on hooked views. It always returns false and leaves the event to the
     * view's own handling; a view that does not consume ACTION_DOWN gets no further events in that
     * gesture, so its moves and flings are never seen here.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            val oldState = BehaviourStateMachine.state
            // Stamped on every touch, even when all modes are off.
            BehaviourStateMachine.lastAttachTime = SystemClock.elapsedRealtime()
            if(ConfigManager.isAnyModeEnabled()){
                if (ConfigManager.settings.isBehaviourTrackingEnabled()) {
                    BehaviourStateMachine.lastDetachTime = SystemClock.elapsedRealtime()

                    // While ACTIVE, a touch is signalled only when the idle timer is not running;
                    // in any other state every touch is signalled. trySend never suspends, so a
                    // full channel drops the signal instead of blocking the UI thread.
                    if (BehaviourStateMachine.state == AppState.ACTIVE) {
                        val isIdleTimerRunning =
                            BehaviourStateMachine.idleTimerJob?.isActive ?: false

                        if (!isIdleTimerRunning) {
                            BehaviourStateMachine.touchEvents.trySend(Unit)
                        }
                    } else {
                        BehaviourStateMachine.touchEvents.trySend(Unit)
                    }
                }
            }
            if (ConfigManager.isAnyModeEnabled()){
                // Unlike attachToView, this checks the job itself, so a loop that has finished is
                // relaunched on the next touch.
                if (writeJob == null || writeJob?.isActive == false) {
                    isWritingData = true
                    val coreScope = CoroutineScope(Dispatchers.Main)
                    if (writeJob == null || writeJob?.isActive == false) {
                        writeJob = coreScope.launch(CoroutineName("TouchEventListener_startWritingData")) {
                            writeTouchDataLoop()
                        }
                    }
                }

                RecordingStatus.update()
            }
            // Must come before the detector call and the move record so that both see a base that
            // is already set.
            initTimeBase(event)
            this.gestureDetector.onTouchEvent(event)
            // Only ACTION_MOVE is recorded directly here; every other action is recorded only
            // through the detector callbacks.
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {

                    // Adds one MoveEvent per delivered MOVE from the first pointer's raw
                    // coordinates; historical samples batched inside the event are not read.
                    gestureRecorder?.moveEvents()?.let {
                        it.add(
                            MoveEvent(event.rawX,
                                event.rawY,
                                elapsedRealtimeBase + (event.downTime - eventTimeBase),
                                elapsedRealtimeBase + (event.downTime - eventTimeBase),
                                event.pressure,
                                event.pointerCount,
                                elapsedRealtimeBase + (event.eventTime - eventTimeBase),
                                event.touchMinor,
                                event.touchMajor)
                        )
                    }
                    val x = event.rawX
                    val y = event.rawY
                    val downTimeOne = event.downTime
                    val downTimeTwo = event.downTime
                    val message = "X: $x, Y: $y, DownTimeOne: $downTimeOne, DownTimeTwo: $downTimeTwo"

                }
            }
        }
        return false
    }
}

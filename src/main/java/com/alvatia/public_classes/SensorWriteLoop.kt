/*
 * Records motion and pressure sensor readings into session data and writes them out on a timer.
 * Readings arrive in onSensorChanged and are added, under sessionLock, to whichever of two session
 * copies is current. A coroutine started by startRecording swaps the copies each tick and appends
 * the filled one to SensorDataStore. The companion flag listenersRegistered, also exposed as
 * isRecording, controls both sides: events are dropped while it is false, and the write loop exits
 * on its next tick after the flag is cleared.
 */
package com.alvatia.public_classes

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SensorWriteLoop(private val context: Context?) : SensorEventListener {

    /**
     * Null when context is null or the service is not a SensorManager. In that case every sensor
     * below is null and nothing is registered.
     */
    val sensorManager: SensorManager? =
        context?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    val listener = this
    private val accelerometer =
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private val gyroscope = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
    private val magnetometer =
        sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    private val pressureSensor =
        sensorManager?.getDefaultSensor(Sensor.TYPE_PRESSURE)
    private val sensors = listOf(accelerometer, gyroscope, magnetometer, pressureSensor)
    private val settings = Sign3Intelligence.instance
    private var writeJob: Job? = null

    // two separate copies of the current session data
    private val lastValues = Pair(settings?.sessionData?.copy(), settings?.sessionData?.copy())

    private var currentSession = lastValues.first
    private val sessionLock = Any()

    // last received timestamps, keyed by sensor name
    private val lastTimestamps = mutableMapOf(
        accelerometer?.name.toString() to -1L,
        gyroscope?.name.toString() to -1L,
        magnetometer?.name.toString() to -1L,
        pressureSensor?.name.toString() to -1L
    )

    private var isWritingStarted = false

    fun startRecording(): Boolean {
        // Returns false without registering or starting anything when recording is disabled in
        // ConfigManager.
        if (!ConfigManager.isAnyModeEnabled() || !ConfigManager.settings.isEnabled()) return false
        if (!listenersRegistered) {
            for (sensor in sensors) {
                sensor?.let {
                    sensorManager?.registerListener(
                        listener,
                        it,
                        if (it.type == Sensor.TYPE_PRESSURE) {
                            SensorManager.SENSOR_DELAY_NORMAL
                        } else {
                            (1000000L / ConfigManager.settings.getSamplingRate().coerceIn(1L, 200L)).toInt() // known to be non-negative
                        }
                    )
                }
            }
            listenersRegistered = true
        }
        // Prevents a second write loop. The flag is cleared only when the loop ends.
        if(!isWritingStarted) {
            isWritingStarted = true
            if (writeJob == null || writeJob?.isActive == false) {
                writeJob =
                    CoroutineScope(Dispatchers.IO).launch(CoroutineName("SensorListener_startWritingData")) {
                        startWritingData()
                    }
            }
        }
        RecordingStatus.startRecording()
        return true
    }


    override fun onSensorChanged(event: SensorEvent) {
        if (listenersRegistered) {
            listenersRegistered = true
            lastTimestamps[event.sensor.name] = event.timestamp
            // Event timestamps are in nanoseconds. For example, 2500000000 becomes 2500 ms.
            val timestamp = event.timestamp / 1_000_000L
            // The lock keeps an add from landing in a buffer while the write loop swaps it out.
            synchronized(sessionLock) { when (event.sensor) {
                accelerometer -> {
                    currentSession?.accelerometerData?.add(
                        SensorReading.wrap(SensorReading(timestamp, ArrayList(event.values.toList())))
                    )
                }

                gyroscope -> {
                    currentSession?.gyroscopeData?.add(
                        SensorReading.wrap(SensorReading(timestamp, ArrayList(event.values.toList())))
                    )
                }

                pressureSensor -> {
                    currentSession?.pressureData?.add(
                        SensorReading.wrap(SensorReading(timestamp, ArrayList(event.values.toList())))
                    )
                }

                magnetometer -> {
                    currentSession?.magneticFieldData?.add(
                        SensorReading.wrap(SensorReading(timestamp, ArrayList(event.values.toList())))
                    )
                }
            } }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }


    /**
     * Every tick, swaps the two session buffers and writes the filled one to the sensor file the
     * writers use; ends when the listeners are unregistered.
     */
    private suspend fun startWritingData() {
        while (true) {
            delay(ConfigManager.settings.tickSeconds() * 1000L)
            // The flag is checked only after the delay. Readings collected since the last swap are
            // not written when the loop stops.
            if (!isRecording) break
            val filled = synchronized(sessionLock) {
                val session = currentSession
                if (session != null) {
                    currentSession = if (session === lastValues.first) lastValues.second else lastValues.first
                }
                session
            } ?: continue
            // Without a context, the swapped-out buffer is left unwritten and is not cleared.
            RecordingStatus.prepare(context ?: continue)
            SensorDataStore.appendSensors(RecordingStatus.useSecondFile, filled.copy())
            // Clearing after the append leaves the buffer empty when it is swapped back in.
            filled.clear()
        }
        isWritingStarted = false
    }

    companion object {
        private var isInitialized: Boolean = false
        @Volatile
        private var listenersRegistered = false
        /** BehaviourStateMachine's name for the registration flag: detaching clears it. */
        @JvmStatic
        var isRecording: Boolean
            get() = listenersRegistered
            set(value) { listenersRegistered = value }
        @Volatile
        var isRunning = false
    }
}

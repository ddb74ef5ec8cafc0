package com.alvatia.public_classes

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File

/**
 * The behaviour capture's double-buffered files: touch batches and sensor samples each go to file
 * one or file two (FileManager.useSecondFile), the batches merged into the one record of a file.
 * The upload swaps the files and reads back the one no longer written (DeviceSignalCollector); a
 * file is cleared when the writers turn to it again, and a file that cannot be read is deleted.
 * logEvent sends one chunk of a capture in the background.
 */
object SensorDataStore {
    val gson = Gson()
    private var dir: File? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Uploads one behaviour chunk of [session] (BehaviouralCaptureCoroutine), stopped now on the
     * screen showing now unless told otherwise; the stop chunk goes even when it is empty.
     */
    fun logEvent(
        event: IntelligenceRequest,
        session: SerialLoader?,
        startTimeMs: Long = session?.sensorId ?: -1L,
        stopTimeMs: Long = System.currentTimeMillis(),
        startScreen: String = "",
        stopScreen: String? = null
    ): Job = scope.launch(CoroutineName("SensorDataStore_logEvent")) {
        BehaviouralCaptureCoroutine(
            session, event, startTimeMs, stopTimeMs, startScreen, stopScreen ?: FileManager.screenName(),
            event.source == PushTrigger.SENSOR_LISTENING_STOP_BY_CLIENT
        ).run()
    }

    fun initialize(context: Context) {
        if (dir == null) dir = File(context.filesDir, "behavioural").apply { mkdirs() }
    }

    private fun file(kind: String, second: Boolean) = File(dir, kind + if (second) "_two.json" else "_one.json")

    /**
     * The file set the writers use (FileManager.useSecondFile): file two while true. The upload
     * turns it (DeviceSignalCollector.toggleRecordingFlag) and reads the set left; the set the
     * writers turn to held what the upload before read, so it is cleared first.
     */
    var recordingFlag: Boolean
        get() = FileManager.useSecondFile
        set(value) {
            synchronized(this) {
                if (dir != null) {
                    file("sensor", value).delete()
                    file("touch", value).delete()
                }
            }
            FileManager.useSecondFile = value
        }

    // The readers hold the store's own monitor, the one its writes hold.
    val fileLockOne: Any get() = this
    val fileLockTwo: Any get() = this
    val touchLockOne: Any get() = this
    val touchLockTwo: Any get() = this

    /** A double-buffered pair: primary is written while the flag stands, secondary is left for the reader. */
    class FilePair(val primary: File, val secondary: File)

    private val pairs = HashMap<String, FilePair>()

    /** The pair of [kind] whose secondary is file two if [readSecond], made once (the readers compare its files by identity). */
    private fun pair(kind: String, readSecond: Boolean) = synchronized(pairs) {
        pairs.getOrPut(kind + readSecond) { FilePair(file(kind, !readSecond), file(kind, readSecond)) }
    }

    /** The sensor files when file one is read (the writers on file two), and the other way round. */
    fun sensorFileOne() = pair("sensor", false)
    fun sensorFileTwo() = pair("sensor", true)
    fun touchFileOne() = pair("touch", false)
    fun touchFileTwo() = pair("touch", true)

    fun removeCorruptFile(file: File) {
        file.delete()
    }

    /** Bytes held in all the files. */
    fun totalSize(): Long = dir?.listFiles()?.sumOf { it.length() } ?: 0L

    fun appendTouch(second: Boolean, data: StatsData) =
        append("touch", second, data, object : TypeToken<MutableList<StatsData>>() {}) { all, more -> all.addAll(more) }

    fun appendSensors(second: Boolean, data: AllSensorsData) =
        append("sensor", second, data, object : TypeToken<MutableList<AllSensorsData>>() {}) { all, more ->
            all.accelerometerData.addAll(more.accelerometerData)
            all.gyroscopeData.addAll(more.gyroscopeData)
            all.magneticFieldData.addAll(more.magneticFieldData)
            all.pressureData.addAll(more.pressureData)
        }

    private fun <T> read(file: File, type: TypeToken<MutableList<T>>): MutableList<T> = try {
        if (file.exists()) gson.fromJson(file.readText(), type) ?: ArrayList() else ArrayList()
    } catch (e: Exception) {
        removeCorruptFile(file)
        ArrayList()
    }

    /** A file holds one record: the batches written to it since its set was cleared. */
    @Synchronized
    private fun <T> append(kind: String, second: Boolean, data: T, type: TypeToken<MutableList<T>>, merge: (T, T) -> Unit) {
        if (dir == null) return
        val file = file(kind, second)
        val all = read(file, type).firstOrNull()?.also { merge(it, data) } ?: data
        file.writeText(gson.toJson(listOf(all)))
    }
}

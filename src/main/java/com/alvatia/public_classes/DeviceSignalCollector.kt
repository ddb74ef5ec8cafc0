package com.alvatia.public_classes

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.provider.CalendarContract
import android.provider.Settings
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Collects device-level signals: calendar statistics, navigation mode and
 * recorded sensor and touch data.
 *
 * Dependencies are exposed via SessionSource for injection.
 */
class DeviceSignalCollector(
    private val source: SessionSource
) {

    /**
     * Counts the number of recurring calendar events within the past 30 days.
     *
     * @return Recurring event count, or -1 if permission is denied.
     */
    fun countRecurringCalendarEvents(): Int {
        val context = source.contextHolder.value.context
        var count = 0

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            val projection = arrayOf(
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.RRULE,
                CalendarContract.Events.RDATE
            )

            val now = System.currentTimeMillis()
            // 30L * 24 * 60 * 60 * 1000 = 2,592,000,000 ms, which is above Int.MAX_VALUE
            // (2,147,483,647), so the L suffix keeps the product in Long. Without it the Int
            // product overflows. The window is a fixed 30 × 24 h and does not follow calendar
            // months.
            val monthAgo = now - 30L * 24 * 60 * 60 * 1000

            // Both bounds are inclusive and filter on DTSTART, so only event rows whose stored
            // start falls in the window are seen.
            val selection = "${CalendarContract.Events.DTSTART} >= ? AND ${CalendarContract.Events.DTSTART} <= ?"
            val selectionArgs = arrayOf(monthAgo.toString(), now.toString())

            val cursor: Cursor? = context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
            )

            // A null cursor leaves count at 0 even with permission granted, so -1 here only means
            // permission denied.
            cursor?.use {
                while (it.moveToNext()) {
                    val rrule = it.getString(it.getColumnIndexOrThrow(CalendarContract.Events.RRULE))
                    val rdate = it.getString(it.getColumnIndexOrThrow(CalendarContract.Events.RDATE))
                    // A row counts as recurring when either RRULE or RDATE is non-empty; null and
                    // "" both count as not recurring.
                    if (!rrule.isNullOrEmpty() || !rdate.isNullOrEmpty()) {
                        count++
                    }
                }
            }
        } else {
            return -1
        }

        return count
    }

    /**
     * Counts the total number of calendar events.
     *
     * @return Event count, or -1 if permission is denied or the query returns no cursor.
     */
    fun countCalendarEvents(): Int {
        val context = source.contextHolder.value.context
        var count = -1

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            val projection = arrayOf(CalendarContract.Events._ID)
            val cursor: Cursor? = context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                null,
                null,
                null
            )
            // -1 covers both a denied permission and a null cursor; 0 means the query ran and
            // found no rows.
            count = cursor?.count ?: -1
            cursor?.close()
        }

        return count
    }

    /**
     * Counts the number of events with more than one required attendee.
     *
     * @return Multi-attendee event count, or -1 if permission is denied.
     */
    fun countMultiAttendeeEvents(): Int {
        val context = source.contextHolder.value.context
        var count = 0

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            val projection = arrayOf(CalendarContract.Attendees.EVENT_ID)
            // Only TYPE_REQUIRED rows are read, so an event with one required and one optional
            // attendee is not counted.
            val selection = "${CalendarContract.Attendees.ATTENDEE_TYPE} = ?"
            val selectionArgs = arrayOf(CalendarContract.Attendees.TYPE_REQUIRED.toString())

            val cursor: Cursor? = context.contentResolver.query(
                CalendarContract.Attendees.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
            )

            // Maps event id to its number of required-attendee rows. For example, rows for events
            // 7, 7 and 9 give {7=2, 9=1}.
            val eventAttendeeMap = mutableMapOf<Long, Int>()
            cursor?.use {
                while (it.moveToNext()) {
                    val eventId = it.getLong(it.getColumnIndexOrThrow(CalendarContract.Attendees.EVENT_ID))
                    eventAttendeeMap[eventId] = eventAttendeeMap.getOrDefault(eventId, 0) + 1
                }
            }

            // Only events with at least two required rows count, so {7=2, 9=1} gives 1. A null
            // cursor leaves the map empty, which gives 0.
            count = eventAttendeeMap.count { it.value > 1 }
        } else {
            return -1
        }

        return count
    }

    /**
     * Loads calendar events from shared intelligence if enabled.
     */
    fun loadCalendarEvents(): ArrayList<Any> {
        // Initializes the lazily created device context
        source.contextHolder.value
        val intel = DeviceContext.getIntelligence()
        // `== true` treats a null setting as disabled, and a null intelligence yields an empty
        // list rather than an exception.
        return if (ConfigManager.isAnyModeEnabled() && ConfigManager.settings.isCalendarEventsEnabled() == true && intel != null) {
            intel.getCalendarEvents()
        } else {
            arrayListOf()
        }
    }

    /**
     * Loads recurring events from shared intelligence if enabled.
     */
    fun loadRecurringEvents(): ArrayList<Any> {
        // Initializes the lazily created device context
        source.contextHolder.value
        val intel = DeviceContext.getIntelligence()
        return if (ConfigManager.isAnyModeEnabled() && ConfigManager.settings.isRecurringEventsEnabled() == true && intel != null) {
            intel.getRecurringEvents()
        } else {
            arrayListOf()
        }
    }

    /**
     * Loads the sound data score on the IO dispatcher if enabled, else 0.0.
     */
    suspend fun loadAverageScore(): Double {
        // Initializes the lazily created device context
        source.contextHolder.value
        return if (ConfigManager.isAnyModeEnabled() && ConfigManager.settings.isSoundDataEnabled() == true) {
            // The score is computed on the IO dispatcher, so callers on the main thread do not
            // block.
            withContext(Dispatchers.IO) {
                getLatestAnomalyScore(this)
            }
        } else {
            0.0
        }
    }

    /**
     * Returns the device navigation mode as a human-readable string, or "" if disabled.
     *
     * Below API 28 this is always "3-Button Navigation". Otherwise, in priority order:
     * 1. Settings.Secure "navigation_mode"
     * 2. Resource ID "config_navBarInteractionMode" in the android framework package
     * 3. Settings.Secure "swipe_up_to_switch_apps_enabled" as a 2-button heuristic (API 28 only)
     * 4. "Unknown" if no mode could be determined
     */
    fun getNavigationMode(): String {
        val dc = source.contextHolder.value
        val enabled = ConfigManager.isAnyModeEnabled() && ConfigManager.settings.isNavigationModeEnabled() == true
        if (!enabled) return ""

        // Below API 28 no setting or resource is read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return "3-Button Navigation"
        val context = dc.context

        // -1 is the "not found" sentinel. An exception also maps to -1, so the next source is
        // tried instead of failing.
        var mode = try {
            Settings.Secure.getInt(context.contentResolver, "navigation_mode", -1)
        } catch (e: Exception) {
            -1
        }

        if (mode == -1) {
            mode = try {
                val resId = context.resources.getIdentifier(
                    "config_navBarInteractionMode", "integer", "android"
                )
                // getIdentifier returns 0 when the resource does not exist, which is mapped to the
                // same -1 sentinel.
                if (resId != 0) context.resources.getInteger(resId) else -1
            } catch (e: Exception) {
                -1
            }
        }

        // This fallback runs only on API 28 and never yields -1, so there an unresolved mode
        // becomes 3- or 2-button, never "Unknown". On API 29+ an unresolved mode stays -1.
        if (mode == -1 && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            mode = try {
                val swipe = Settings.Secure.getInt(
                    context.contentResolver, "swipe_up_to_switch_apps_enabled", 0
                )
                if (swipe == 1) 1 else 0
            } catch (e: Exception) {
                0
            }
        }

        // Any value outside 0..2, for example an unexpected resource integer, maps to "Unknown".
        return when (mode) {
            0 -> "3-Button Navigation"
            1 -> "2-Button Navigation"
            2 -> "Gesture Navigation"
            else -> "Unknown"
        }
    }

    /**
     * Loads event counts from shared intelligence if enabled.
     */
    fun loadEventCounts(): LinkedHashMap<Any, Any> {
        // Initializes the lazily created device context
        source.contextHolder.value
        val intel = DeviceContext.getIntelligence()
        return if (ConfigManager.isAnyModeEnabled() && ConfigManager.settings.isEventCountsEnabled() == true && intel != null) {
            intel.getEventCounts()
        } else {
            linkedMapOf()
        }
    }

    /**
     * Loads attendee counts from shared intelligence if enabled.
     */
    fun loadAttendeeCounts(): LinkedHashMap<Any, Any> {
        // Initializes the lazily created device context
        source.contextHolder.value
        val intel = DeviceContext.getIntelligence()
        // Gated by the event-counts setting, the same flag loadEventCounts uses.
        return if (ConfigManager.isAnyModeEnabled() && ConfigManager.settings.isEventCountsEnabled() == true && intel != null) {
            intel.getAttendeeCounts()
        } else {
            linkedMapOf()
        }
    }

    /**
     * Toggles the sensor recording flag in the store and returns the new state.
     */
    fun toggleRecordingFlag(): Boolean {
        // Initializes the lazily created device context
        source.contextHolder.value
        // The flag also chooses which file set and lock loadSensorData and loadTouchData use.
        SensorDataStore.recordingFlag = !SensorDataStore.recordingFlag
        return SensorDataStore.recordingFlag
    }

    /**
     * Reads the first sensor record stored in [file]; a file that cannot be parsed is removed.
     *
     * The caller holds the matching file lock of [SensorDataStore].
     */
    private fun readAllSensorsFile(file: File, type: java.lang.reflect.Type): AllSensorsData {
        // A missing or blank file returns a default record and is left in place. Only an
        // exception, such as a read error or malformed JSON, deletes the file.
        return try {
            if (file.exists()) {
                val json = HashUtils.readText(file).trim()
                if (json.isNotEmpty()) {
                    // Gson returns null for the literal JSON "null", and an empty array has no
                    // first element. Both fall back to a default record.
                    SensorDataStore.gson.fromJson<List<AllSensorsData>>(json, type)?.firstOrNull() ?: AllSensorsData()
                } else {
                    AllSensorsData()
                }
            } else {
                AllSensorsData()
            }
        } catch (e: Exception) {
            SensorDataStore.removeCorruptFile(file)
            AllSensorsData()
        }
    }

    /**
     * Returns the first stored sensor record from the file set chosen by the recording flag, or an
     * empty record when disabled or unavailable.
     */
    fun loadSensorData(): AllSensorsData {
        // Initializes the lazily created device context
        source.contextHolder.value
        val intel = DeviceContext.getIntelligence()
        if (!(ConfigManager.isAnyModeEnabled() && ConfigManager.settings.isSensorDataEnabled() == true && intel != null)) {
            return AllSensorsData()
        }
        // The store is initialized with the intelligence context, not the one from source.
        val ctx: Context = intel.getContextLazy().value

        // Ensure SensorDataStore is initialized before its files are read.
        SensorDataStore.initialize(ctx)

        // A true flag reads the "One" files under fileLockOne with AllSensorsListType, otherwise
        // the "Two" files under fileLockTwo. Lock, file set and list type must stay paired.
        val sensorData: AllSensorsData = if (SensorDataStore.recordingFlag == true) {
            synchronized(SensorDataStore.fileLockOne) {
                val inactive = if (SensorDataStore.sensorFileOne().primary === SensorDataStore.sensorFileOne().primary) {
                    SensorDataStore.sensorFileOne().secondary
                } else {
                    SensorDataStore.sensorFileOne().primary
                }
                // The read stays inside the synchronized block because readAllSensorsFile expects
                // its caller to hold the matching lock.
                readAllSensorsFile(inactive, AllSensorsListType().type)
            }
        } else {
            synchronized(SensorDataStore.fileLockTwo) {
                val inactive = if (SensorDataStore.sensorFileTwo().primary === SensorDataStore.sensorFileTwo().primary) {
                    SensorDataStore.sensorFileTwo().secondary
                } else {
                    SensorDataStore.sensorFileTwo().primary
                }
                readAllSensorsFile(inactive, AllSensorsListTypeTwo().type)
            }
        }

        if (sensorData.accelerometerData.isNotEmpty() ||
            sensorData.gyroscopeData.isNotEmpty()      ||
            sensorData.magneticFieldData.isNotEmpty()  ||
            sensorData.pressureData.isNotEmpty()) {
            intel.getGson().toJson(sensorData.copy())
        }

        // The record is returned even when every list is empty.
        return sensorData
    }

    /**
     * Reads the first touch record stored in [file]; a file that cannot be parsed is removed.
     *
     * The caller holds the matching touch lock of [SensorDataStore].
     */
    private fun readStatsFile(file: File, type: java.lang.reflect.Type): StatsData {
        // Same rules as readAllSensorsFile: only an exception deletes the file, and missing, blank
        // or null content gives a default.
        return try {
            if (file.exists()) {
                val json = HashUtils.readText(file).trim()
                if (json.isNotEmpty()) {
                    SensorDataStore.gson.fromJson<List<StatsData>>(json, type)?.firstOrNull() ?: StatsData()
                } else {
                    StatsData()
                }
            } else {
                StatsData()
            }
        } catch (e: Exception) {
            SensorDataStore.removeCorruptFile(file)
            StatsData()
        }
    }

    /**
     * Returns the first stored touch record from the file set chosen by the recording flag, or an
     * empty record when disabled or unavailable.
     */
    fun loadTouchData(): StatsData {
        // Initializes the lazily created device context
        source.contextHolder.value
        val intel = DeviceContext.getIntelligence()
        if (!(ConfigManager.isAnyModeEnabled() && ConfigManager.settings.isTouchDataEnabled() == true && intel != null)) {
            return StatsData()
        }
        val ctx: Context = intel.getContextLazy().value

        // Ensure SensorDataStore is initialized before its files are read.
        SensorDataStore.initialize(ctx)

        // A true flag reads the "One" touch files under touchLockOne with TouchListType, otherwise
        // the "Two" files under touchLockTwo.
        val touchData: StatsData = if (SensorDataStore.recordingFlag == true) {
            synchronized(SensorDataStore.touchLockOne) {
                val inactive = if (SensorDataStore.touchFileOne().primary === SensorDataStore.touchFileOne().primary) {
                    SensorDataStore.touchFileOne().secondary
                } else {
                    SensorDataStore.touchFileOne().primary
                }
                readStatsFile(inactive, TouchListType().type)
            }
        } else {
            synchronized(SensorDataStore.touchLockTwo) {
                val inactive = if (SensorDataStore.touchFileTwo().primary === SensorDataStore.touchFileTwo().primary) {
                    SensorDataStore.touchFileTwo().secondary
                } else {
                    SensorDataStore.touchFileTwo().primary
                }
                readStatsFile(inactive, TouchListTypeTwo().type)
            }
        }

        if (touchData.tapData.isNotEmpty()        ||
            touchData.swipeData.isNotEmpty()       ||
            touchData.pinchData.isNotEmpty()       ||
            touchData.longPressData.isNotEmpty()   ||
            touchData.scrollData.isNotEmpty()) {
            intel.getGson().toJson(touchData.copy())
        }

        return touchData
    }

    /**
     * Counts the number of calendar events occurring within the next rolling 30 days.
     * Returns -1 if READ_CALENDAR permission is denied or the query returns no cursor.
     */
    fun countNextMonthEvents(): Int {
        val context = source.contextHolder.value.context
        var count = -1

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR)
            == android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            val projection = arrayOf(CalendarContract.Events._ID)
            val now = System.currentTimeMillis()
            // The window runs from now to now + 2,592,000,000 ms, both inclusive. An event that
            // started before now is excluded even if it is still running.
            val thirtyDaysLater = now + 30L * 24 * 60 * 60 * 1000

            val selection = "${CalendarContract.Events.DTSTART} >= ? AND ${CalendarContract.Events.DTSTART} <= ?"
            val selectionArgs = arrayOf(now.toString(), thirtyDaysLater.toString())

            val cursor: Cursor? = context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
            )

            count = cursor?.count ?: -1
            cursor?.close()
        }

        return count
    }

    /**
     * Counts the number of calendar events that have already occurred.
     * Returns -1 if READ_CALENDAR permission is denied.
     */
    fun countEventsBeforeNow(): Int {
        val context = source.contextHolder.value.context
        var count = 0

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR)
            == android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            val projection = arrayOf(CalendarContract.Events._ID)
            val now = System.currentTimeMillis()

            // The bound is strict, so an event starting exactly at now is left to
            // countNextMonthEvents and countEventsLastMonth, whose inclusive bounds both take it.
            val selection = "${CalendarContract.Events.DTSTART} < ?"
            val selectionArgs = arrayOf(now.toString())

            val cursor: Cursor? = context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
            )

            // Unlike the other counters, a null cursor gives 0 here. -1 only means permission
            // denied.
            count = cursor?.count ?: 0
            cursor?.close()
        } else {
            return -1
        }

        return count
    }

    /**
     * Counts the number of calendar events that occurred in the past 30 days.
     * Returns -1 if READ_CALENDAR permission is denied or the query returns no cursor.
     */
    fun countEventsLastMonth(): Int {
        val context = source.contextHolder.value.context
        var count = -1

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR)
            == android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            val projection = arrayOf(CalendarContract.Events._ID)
            val now = System.currentTimeMillis()
            val thirtyDaysAgo = now - 30L * 24 * 60 * 60 * 1000

            val selection = "${CalendarContract.Events.DTSTART} >= ? AND ${CalendarContract.Events.DTSTART} <= ?"
            val selectionArgs = arrayOf(thirtyDaysAgo.toString(), now.toString())

            val cursor: Cursor? = context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
            )

            // A null cursor gives -1, the same value as a denied permission.
            count = cursor?.count ?: -1
            cursor?.close()
        } else {
            return -1
        }

        return count
    }

    /**
     * Counts the number of calendar events occurring on weekdays (Mon–Fri)
     * that started between 30 days ago and now.
     * Returns -1 if READ_CALENDAR permission is denied.
     */
    fun countWeekdayEvents(): Int {
        val context = source.contextHolder.value.context
        var count = 0

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR)
            == android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            val projection = arrayOf(CalendarContract.Events.DTSTART)

            val now = System.currentTimeMillis()
            val thirtyDaysAgo = now - 30L * 24 * 60 * 60 * 1000

            val selection = "${CalendarContract.Events.DTSTART} >= ? AND ${CalendarContract.Events.DTSTART} <= ?"
            val selectionArgs = arrayOf(thirtyDaysAgo.toString(), now.toString())

            val cursor: Cursor? = context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
            )

            // Calendar.getInstance uses the device's default time zone, so the weekday is local. A
            // start late on a UTC Friday can fall on a local Saturday and not count.
            val cal = Calendar.getInstance()
            cursor?.use {
                while (it.moveToNext()) {
                    val startMillis = it.getLong(it.getColumnIndexOrThrow(CalendarContract.Events.DTSTART))
                    cal.timeInMillis = startMillis
                    val day = cal.get(Calendar.DAY_OF_WEEK)
                    // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so MONDAY..FRIDAY is 2..6.
                    if (day in Calendar.MONDAY..Calendar.FRIDAY) {
                        count++
                    }
                }
            }
        } else {
            return -1
        }

        return count
    }
}

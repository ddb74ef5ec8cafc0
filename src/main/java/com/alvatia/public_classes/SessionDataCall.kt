package com.alvatia.public_classes

/**
 * Reads one behavioural signal through DeviceSignalCollector; kind is EventDataCollector's
 * (0 pastes, 1 focus, 2 frame rate, 3 navigation mode, 4 and 5 keystroke timing, 6 the file-set
 * toggle, 7 sensors, 8 touches, 9 to 15 the calendar counts).
 */
class SessionDataCall(val source: SessionSource, continuation: Any?, val kind: Int) : suspend () -> Any {

    override suspend fun invoke(): Any {
        val collector = DeviceSignalCollector(source)
        return when (kind) {
            0 -> collector.loadCalendarEvents()
            1 -> collector.loadRecurringEvents()
            2 -> collector.loadAverageScore()
            3 -> collector.getNavigationMode()
            4 -> collector.loadEventCounts()
            5 -> collector.loadAttendeeCounts()
            6 -> collector.toggleRecordingFlag()
            7 -> collector.loadSensorData()
            8 -> collector.loadTouchData()
            9 -> collector.countNextMonthEvents()
            10 -> collector.countEventsBeforeNow()
            11 -> collector.countEventsLastMonth()
            12 -> collector.countRecurringCalendarEvents()
            13 -> collector.countCalendarEvents()
            14 -> collector.countMultiAttendeeEvents()
            else -> collector.countWeekdayEvents()
        }
    }
}

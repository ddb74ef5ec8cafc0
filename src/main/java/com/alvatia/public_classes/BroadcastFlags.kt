package com.alvatia.public_classes

/** A flag a system broadcast sets (battery low: true, battery okay: false). */
class FlagHolder {
    @Volatile
    var flag: Boolean = false
        private set

    fun setFlag(value: Boolean) {
        flag = value
    }
}

/** The times (ms, as text) at which a system broadcast came, oldest first. */
class TimestampSink {
    private val times = ArrayList<String>()

    @Synchronized
    fun record(time: String) {
        times.add(time)
    }

    @Synchronized
    fun all(): List<String> = times.toList()
}

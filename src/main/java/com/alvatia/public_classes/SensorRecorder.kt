package com.alvatia.public_classes

/**
 * The behaviour capture's sensor recorder. Only its running flag is in the build so far; no
 * sensor recording starts, so it stays false.
 */
class SensorRecorder {
    companion object {
        @Volatile
        @JvmStatic
        var isRecording = false
    }
}

/*
 * Returns one device value as a string, chosen by variant: 0 gives the screen's long-or-normal
 * aspect, 1 its size class, 2 the battery charge percentage, and any other value the current time.
 * Each call reads the Context again from the holder's collector rather than caching it, so it
 * reflects the configuration at the moment of the call.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.BatteryManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** Reads one screen or battery value, selected by [variant], through the holder's DeviceInfoCollector. */
class DeviceInfoSupplier(
    val stateHolder: RootParamsCollector,
    val variant: Int
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val state = stateHolder.collector.value
        return when (variant) {
            0 -> {
                var temp: Int = state.context.resources.configuration.screenLayout
                // Masking keeps only the long-screen bits; a result matching neither constant,
                // such as the undefined setting, yields an empty string.
                temp = temp and Configuration.SCREENLAYOUT_LONG_MASK
                when (temp) {
                    Configuration.SCREENLAYOUT_LONG_NO -> {
                        "NORMAL"
                    }

                    Configuration.SCREENLAYOUT_LONG_YES -> {
                        "LONG"
                    }

                    else -> {
                        ""
                    }
                }
            }
            1 -> {
                var temp: Int = state.context.resources.configuration.screenLayout
                // The size mask leaves one of four size classes or the undefined value, which
                // falls through to an empty string.
                temp = temp and Configuration.SCREENLAYOUT_SIZE_MASK
                when (temp) {
                    Configuration.SCREENLAYOUT_SIZE_SMALL -> {
                        "SMALL"
                    }

                    Configuration.SCREENLAYOUT_SIZE_NORMAL -> {
                        "NORMAL"
                    }

                    Configuration.SCREENLAYOUT_SIZE_LARGE -> {
                        "LARGE"
                    }

                    Configuration.SCREENLAYOUT_SIZE_XLARGE -> {
                        "XLARGE"
                    }

                    else -> {
                        ""
                    }
                }
            }
            2 -> {
                val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                // A null receiver only reads the sticky ACTION_BATTERY_CHANGED broadcast, with no
                // registration for updates, so nothing needs unregistering afterwards.
                val batteryStatus: Intent? = state.context.registerReceiver(null, intentFilter)
                val level: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
                val scale: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
                // For level 45 and scale 100 this gives 0.45, shown as "45%"; the multiplied value
                // is truncated by toInt, not rounded.
                val batteryPct: Float = level / scale.toFloat()
                (batteryPct * 100).toInt().toString() + "%"
            }
            else -> {
                // Formats the current instant as yyyy-MM-dd HH:mm:ss in the Asia/Kolkata zone; the
                // formatter's own zone decides the output, and the default locale decides the
                // digits.
                val timezone = TimeZone.getTimeZone("Asia/Kolkata")
                val calendar = Calendar.getInstance(timezone)
                val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                sdf.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
                sdf.format(calendar.time)
            }
        }
    }
}

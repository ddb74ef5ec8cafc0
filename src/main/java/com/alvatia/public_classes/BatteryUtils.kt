package com.alvatia.public_classes

import android.content.Context
import android.os.BatteryManager

/** The battery level in percent when a score is asked for, or null when it cannot be read. */
internal object BatteryUtils {
    fun getBatteryLevel(deviceParams: DeviceParams, core: IdentityManager): Int? =
        (core.appContext.value.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?)
            ?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
}

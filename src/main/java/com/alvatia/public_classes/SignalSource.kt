package com.alvatia.public_classes

import android.content.Context
import android.net.wifi.WifiManager

/**
 * The network and location readings SignalReader asks of a DeviceInfoCollector by selector: the
 * Wi-Fi link speed in Mbps (0), the last known location (1) and the Wi-Fi MAC address (2).
 */
class SignalSource(private val collector: DeviceInfoCollector) {
    suspend fun read(context: Context, selector: Int): Any? = when (selector) {
        0 -> collector.getWifiLinkSpeed()
        1 -> collector.getLocation()
        // Android hands apps 02:00:00:00:00:00 in place of the real address.
        else -> @Suppress("DEPRECATION", "HardwareIds")
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo?.macAddress
    }
}

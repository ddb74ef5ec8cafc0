/*
 * Holds a DeviceSignalsApi; the context constructor parameter is accepted but not kept.
 */
package com.alvatia.public_classes

import android.content.Context

class DeviceSignalsHolder(
    context: Context,
    val deviceSignalsApi: DeviceSignalsApi
    )

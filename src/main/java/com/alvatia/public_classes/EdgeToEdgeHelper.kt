package com.alvatia.public_classes

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

/** The screens' edge-to-edge switch: androidx.activity's enableEdgeToEdge with its default bar styles. */
object EdgeToEdgeHelper {
    @JvmStatic
    fun enable(activity: ComponentActivity) = activity.enableEdgeToEdge()
}

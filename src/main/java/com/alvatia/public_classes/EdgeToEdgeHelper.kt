package com.alvatia.public_classes

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

/**
 * Draws a screen behind the system bars (androidx.activity's enableEdgeToEdge); the screens call
 * it under several names.
 */
object EdgeToEdgeHelper {
    @JvmStatic
    fun enable(activity: ComponentActivity) = activity.enableEdgeToEdge()

    @JvmStatic
    fun apply(activity: ComponentActivity) = activity.enableEdgeToEdge()

    @JvmStatic
    fun setup(activity: ComponentActivity) = activity.enableEdgeToEdge()

    @JvmStatic
    fun enableEdgeToEdge(activity: ComponentActivity) = activity.enableEdgeToEdge()
}

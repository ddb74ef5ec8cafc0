package com.alvatia.public_classes

import android.view.View

/**
 * The window's decor view, handed to the window insets controllers (androidx.core's
 * SoftwareKeyboardControllerCompat holds the same view).
 */
class DecorViewController(val view: View)

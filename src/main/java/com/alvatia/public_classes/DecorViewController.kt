package com.alvatia.public_classes

import android.view.View

/** The window's decor view, handed to the insets controllers (WindowInsetsControllerCompat's view). */
class DecorViewController(val view: View)

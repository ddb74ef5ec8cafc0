package com.alvatia.public_classes

import android.view.Window

/** The controller the screens pick from API 35; see LegacyWindowInsetsController. */
class Api35WindowInsetsController(window: Window, decor: DecorViewController) :
    LegacyWindowInsetsController(window, decor)

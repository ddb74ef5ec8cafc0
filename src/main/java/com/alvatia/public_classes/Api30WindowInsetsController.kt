package com.alvatia.public_classes

import android.view.Window

/** The insets controller the screens pick on API 30 to 34 (see LegacyWindowInsetsController). */
class Api30WindowInsetsController(window: Window, decor: DecorViewController) : LegacyWindowInsetsController(window, decor)

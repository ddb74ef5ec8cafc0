package com.alvatia.public_classes

import android.view.Window

/** The insets controller the screens pick on API 35 and above (see LegacyWindowInsetsController). */
class Api35WindowInsetsController(window: Window, decor: DecorViewController) : LegacyWindowInsetsController(window, decor)

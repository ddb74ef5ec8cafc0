package com.alvatia.public_classes

import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton

/** View binding of activity_eligibility_check: the scrolling root and the one action button. */
class EventListener(val root: NestedScrollView, val btnAllowAccess: MaterialButton)

package com.valvalor.databinding

import android.view.View

/**
 * Views of activity_welcome, as ActivityWelcome binds them: the root layout, the amount text, the
 * apply button, the bottom layout, the profile icon and the NBFC name.
 */
class ActivityWelcomeBinding {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var fifth: Any? = null
    @JvmField var sixth: Any? = null

    val root: View get() = first as View

    /** The apply button, under the name the step callbacks use. */
    val actionText: Any? get() = third
}

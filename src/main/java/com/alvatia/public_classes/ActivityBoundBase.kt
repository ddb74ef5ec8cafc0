/*
 * Base for objects tied to a FragmentActivity, exposing it as context plus a Handler and a Store
 * created per instance.
 */
package com.alvatia.public_classes

import android.os.Handler
import androidx.fragment.app.FragmentActivity

abstract class ActivityBoundBase(
    val activity: FragmentActivity,
) : ActivityBase() {

    val context: FragmentActivity = activity

    val handler = Handler()
    val store = Store()
}

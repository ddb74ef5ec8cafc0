package com.valvalor.databinding

import android.view.LayoutInflater
import android.view.View
import com.valvalor.R

/** View binding of activity_reject. */
class ActivityRejectBinding(val root: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityRejectBinding = bind(inflater.inflate(R.layout.activity_reject, null, false))

        @JvmStatic
        fun bind(view: View) = ActivityRejectBinding(view)
    }
}

package com.valvalor.databinding

import android.view.LayoutInflater
import android.view.View
import com.google.android.material.button.MaterialButton
import com.valvalor.R

/** View binding of activity_final_disbursal. */
class ActivityFinalDisbursalBinding(val root: View, val actionButton: MaterialButton) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityFinalDisbursalBinding = bind(inflater.inflate(R.layout.activity_final_disbursal, null, false))

        @JvmStatic
        fun bind(view: View) = ActivityFinalDisbursalBinding(view, view.findViewById(R.id.actionButton))
    }
}

package com.valvalor.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.valvalor.R

/** View binding of activity_mark_for_closure. */
class ActivityMarkForClosureBinding(val root: View, val txtLoanStatus: TextView, val confirmAndVerifyBank: Button) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMarkForClosureBinding = bind(inflater.inflate(R.layout.activity_mark_for_closure, null, false))

        @JvmStatic
        fun bind(view: View) = ActivityMarkForClosureBinding(view, view.findViewById(R.id.txtLoanStatus), view.findViewById(R.id.confirmAndVerifyBank))
    }
}

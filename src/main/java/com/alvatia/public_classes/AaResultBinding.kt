package com.alvatia.public_classes

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.valvalor.R

/** View binding of aa_result: the account aggregator's outcome and its one action (read as button). */
class AaResultBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivStatusIcon: ImageView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvSubtitle: TextView,
    @JvmField val btnPrimaryAction: MaterialButton
) {
    val button: MaterialButton get() = btnPrimaryAction

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AaResultBinding =
            bind(inflater.inflate(R.layout.aa_result, null, false))

        @JvmStatic
        fun bind(view: View): AaResultBinding = AaResultBinding(
            view as LinearLayout,
            AccountAggregatorBinding.need(view, R.id.ivStatusIcon),
            AccountAggregatorBinding.need(view, R.id.tvTitle),
            AccountAggregatorBinding.need(view, R.id.tvSubtitle),
            AccountAggregatorBinding.need(view, R.id.btnPrimaryAction)
        )
    }
}

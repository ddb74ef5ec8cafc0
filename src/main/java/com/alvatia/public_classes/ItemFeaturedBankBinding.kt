package com.alvatia.public_classes

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valvalor.R

/** View binding of item_featured_bank: one bank of the account aggregator's featured grid. */
class ItemFeaturedBankBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivBankLogo: ImageView,
    @JvmField val tvBankName: TextView
) {
    companion object {
        @JvmStatic
        fun bind(view: View): ItemFeaturedBankBinding = ItemFeaturedBankBinding(
            view as LinearLayout,
            AccountAggregatorBinding.need(view, R.id.ivBankLogo),
            AccountAggregatorBinding.need(view, R.id.tvBankName)
        )
    }
}

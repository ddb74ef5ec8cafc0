package com.alvatia.public_classes

import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.valvalor.R

/**
 * View binding of account_aggregator (the bank choice for the account aggregator). The screen's
 * helpers read some views under other names: confirmCheckBox, searchInput, clearButton.
 */
class AccountAggregatorBinding(
    @JvmField val root: LinearLayout,
    @JvmField val btnBack: ImageView,
    @JvmField val scrollView: NestedScrollView,
    @JvmField val gridFeaturedBanks: GridLayout,
    @JvmField val cardView: CardView,
    @JvmField val autoCompleteSearch: AutoCompleteTextView,
    @JvmField val btnClearSearch: ImageView,
    @JvmField val btnSearch: ImageView,
    @JvmField val rvSearchResults: RecyclerView,
    @JvmField val tvNoBankFound: TextView,
    @JvmField val cbDisclaimer: CheckBox,
    @JvmField val btnProceedNow: MaterialButton
) {
    val confirmCheckBox: CheckBox get() = cbDisclaimer
    val searchInput: AutoCompleteTextView get() = autoCompleteSearch
    val clearButton: ImageView get() = btnClearSearch

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AccountAggregatorBinding =
            bind(inflater.inflate(R.layout.account_aggregator, null, false))

        @JvmStatic
        fun bind(view: View): AccountAggregatorBinding = AccountAggregatorBinding(
            view as LinearLayout, need(view, R.id.btnBack), need(view, R.id.scrollView),
            need(view, R.id.gridFeaturedBanks), need(view, R.id.cardView), need(view, R.id.autoCompleteSearch),
            need(view, R.id.btnClearSearch), need(view, R.id.btnSearch), need(view, R.id.rvSearchResults),
            need(view, R.id.tvNoBankFound), need(view, R.id.cbDisclaimer), need(view, R.id.btnProceedNow)
        )

        /** A required child, failing as generated view binding does when the layout lacks it. */
        @JvmStatic
        fun <T : View> need(root: View, id: Int): T = ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}

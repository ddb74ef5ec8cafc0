/*
 * Binds a list of PaymentOptions into selectable cards, where selectedType decides which item's
 * radio button is checked. A full bind fills the texts and amount, and dims and disables items
 * that are not allowed. It also wires the card and the radio to one shared SelectionChangeAction.
 * A bind carrying the selection-changed payload only refreshes the radio's checked state.
 */
package com.alvatia.public_classes

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.valvalor.R
import com.valvalor.models.PaymentOptions
import com.google.android.material.card.MaterialCardView

class PaymentOptionAdapter(val onItemSelected: ResultMapper) : RecyclerListAdapter<PaymentOptions, ItemViewHolder>(
    BankOptionDiffCallback(1)
) {
    /**
     * An item shows as checked only when its type equals this value, so null checks no item that
     * has a non-null type.
     */
    var selectedType: String? = null

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val viewHolder = holder
        val options = differ.currentList[position] as PaymentOptions
        val selected = (differ.currentList[position] as PaymentOptions).type == this.selectedType
        val binding = viewHolder.binding
        val adapter = viewHolder.adapter
        (binding.title as TextView).setText(options.title)
        (binding.description as TextView).setText(options.description)
        (binding.frequency as TextView).setText(options.paymentFrequency)
        val amount = options.amount
        (binding.amount as TextView).setText("\u20B9" + (amount?.toInt() ?: 0))
        // A null isAllowed counts as not allowed, so the card is drawn at 0.4 alpha and its radio
        // cannot be toggled.
        val allowed = options.isAllowed == true
        (binding.card as MaterialCardView).setAlpha(if (allowed) 1.0f else 0.4f)
        (binding.radio as RadioButton).setEnabled(allowed)
        (binding.radio as RadioButton).setChecked(selected)
        // Card and radio get listeners built on this same action and differ only in the variant
        // passed (0 or 1).
        val action = SelectionChangeAction(allowed, viewHolder, adapter, options)
        (binding.card as MaterialCardView).setOnClickListener(SelectionClickListener(action, 0))
        (binding.radio as RadioButton).setOnClickListener(SelectionClickListener(action, 1))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // For a selection change only the radio is updated, leaving texts and listeners as they
        // were; any other payload falls through to a full bind.
        if (payloads.contains("PAYLOAD_SELECTION_CHANGED")) {
            val options = differ.currentList[position] as PaymentOptions
            val itemBinding = ItemPaymentOptionBinding.bind(holder.itemView)
            (itemBinding.radio as RadioButton).setChecked(options.type == this.selectedType)
            return
        }
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        val itemBinding = ItemPaymentOptionBinding.bind(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_option, parent, false))
        return ItemViewHolder(this, itemBinding)
    }
}

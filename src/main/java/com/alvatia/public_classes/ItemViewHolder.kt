package com.alvatia.public_classes

import androidx.recyclerview.widget.RecyclerView

/** A payment-option row: its binding and the adapter that made it. */
class ItemViewHolder(val adapter: PaymentOptionAdapter, val binding: ItemPaymentOptionBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /** The RecyclerView the row is attached to, if any. */
    val ownerRecyclerView: RecyclerView? get() = itemView.parent as? RecyclerView
}

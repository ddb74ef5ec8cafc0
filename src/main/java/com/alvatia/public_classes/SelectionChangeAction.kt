/*
 * Handles a payment option's check change. When a row bound to its owner's adapter is checked, it
 * sets the adapter's selectedType to the item's type, redraws rows of the old and new type with a
 * selection payload, and reports the item through onItemSelected.
 */
package com.alvatia.public_classes

import androidx.recyclerview.widget.RecyclerView

import com.valvalor.models.PaymentOptions

class SelectionChangeAction(val isChecked:Boolean, val holder: ItemViewHolder, val adapter: PaymentOptionAdapter, val item: PaymentOptions) :
    ValueSupplier  {
    override fun invoke() {
            if (isChecked) {
            // Position in the holder's own adapter, or NO_POSITION when it is not bound to it
            val owner = holder.ownerRecyclerView
            val ownerAdapter = owner?.adapter
            var position = if (holder.bindingAdapter == null || owner == null || ownerAdapter == null) {
                RecyclerView.NO_POSITION
            } else {
                owner.getChildAdapterPosition(holder.itemView)
            }
            // A holder bound to a different adapter than its RecyclerView's, such as a nested one,
            // gets no position, so the change is ignored.
            if (holder.bindingAdapter !== ownerAdapter) {
                position = RecyclerView.NO_POSITION
            }
            if (position != RecyclerView.NO_POSITION) {
                val oldType = adapter.selectedType
                val newType = item.type
                // Checking the type that is already selected does nothing, so onItemSelected does
                // not fire twice.
                if (oldType != newType) {
                    adapter.selectedType = newType
                    // Update only the two affected rows via payload
                    val list = adapter.differ.currentList
                    // Every row sharing either type is notified, so if several rows have the same
                    // type, all of them are redrawn.
                    list.forEachIndexed { i, _ ->
                        if (list[i].type == oldType || list[i].type == newType) {
                            adapter.notifyItemRangeChanged(i, 1, "PAYLOAD_SELECTION_CHANGED")
                        }
                    }
                    adapter.onItemSelected(item)
                }
            }
        }
    }
}

package com.alvatia.public_classes

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter over a list diffed off the main thread (androidx's AsyncListDiffer), as ListAdapter is. */
abstract class RecyclerListAdapter<T : Any, VH : RecyclerView.ViewHolder>(callback: DiffUtil.ItemCallback<*>) :
    RecyclerView.Adapter<VH>() {
    @Suppress("UNCHECKED_CAST")
    val differ = AsyncListDiffer(this, callback as DiffUtil.ItemCallback<T>)

    override fun getItemCount(): Int = differ.currentList.size

    @Suppress("UNCHECKED_CAST")
    fun setItems(items: List<*>) = differ.submitList(items as List<T>)
}

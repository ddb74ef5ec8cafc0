package com.alvatia.public_classes

import androidx.recyclerview.widget.RecyclerView.ViewHolder

// 🔹 ViewHolder
class BindingViewHolder(val adapter: BankSearchAdapter, val binding: ItemBankBinding) :
	ViewHolder(binding.root)

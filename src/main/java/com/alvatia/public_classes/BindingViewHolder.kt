package com.alvatia.public_classes

// 🔹 ViewHolder
class BindingViewHolder(val adapter: BankSelectionCallback, val binding: ItemBankBinding) :
	ViewHolder(binding.root)

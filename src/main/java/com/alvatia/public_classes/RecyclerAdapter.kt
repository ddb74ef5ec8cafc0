package com.alvatia.public_classes

import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter over plain view holders (the loan statement list's base). */
typealias RecyclerAdapter = RecyclerView.Adapter<RecyclerView.ViewHolder>

/** Called with the loan a statement row stands for when the row is tapped. */
typealias OnLoanClickListener = (com.valvalor.models.LoanContent) -> Any?

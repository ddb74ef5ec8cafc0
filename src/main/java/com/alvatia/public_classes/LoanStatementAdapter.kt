/*
 * Adapter that shows a list of loan statement cards, with an optional loading row after the last
 * loan. Callers fill the public items list and toggle isLoaderShown. getItemCount and
 * getItemViewType both read these two fields, so after changing either one the caller has to
 * notify the adapter. Binding fills the card's views from one LoanContent, picks a status chip
 * background and attaches a click listener that carries the item.
 */
package com.alvatia.public_classes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.valvalor.R
import com.valvalor.models.LoanContent
import java.text.SimpleDateFormat
import java.util.Locale

class LoanStatementAdapter(
    val onItemClick: OnLoanClickListener
) : RecyclerAdapter() {

    val items = arrayListOf<LoanContent>()
    var isLoaderShown = false

    // view type 1 is the trailing loading row shown while more items load
    override fun getItemViewType(position: Int) = when (position) {
        // Only the position one past the last item can be the loader, and only while isLoaderShown
        // is set. For example, with 3 items and the loader on, position 3 is type 1 and positions
        // 0 to 2 are type 0.
        items.size -> if (isLoaderShown) 1 else 0
        else -> 0
    }

    /**
     * The loader adds one slot, so 3 items with the loader on report a count of 4.
     */
    override fun getItemCount() = items.size + if (isLoaderShown) 1 else 0
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder = when (viewType) {
        0 -> LoanViewHolder(
            this,
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.item_statement_card,
                    parent, false
                )
        )

        else -> LoadingViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.item_loading,
                    parent, false
                )
        )
    }

    /**
     * Loader rows match no branch here, so LoadingViewHolder is never bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder as LoanViewHolder).run {
                val item = items[position]
                itemView.run {
                    amountView.text = item.principalLoanAmount.toString()
                    // Reparses disbursalDate from yyyy-MM-dd and shows it as dd-MM-yyyy. Text that
                    // does not start in the first form makes parse throw ParseException.
                    dateView.text = SimpleDateFormat(
                        "yyyy-MM-dd", Locale.getDefault()
                    ).parse(
                        item.disbursalDate.toString()
                    )!!.run {
                        SimpleDateFormat(
                            "dd-MM-yyyy", Locale.getDefault()
                        ).format(this)
                    }
                    accountView.text = item.loanAccountNumber
                    statusView.run {
                        text = item.loanStatus
                        // Any status other than ACTIVE or OVERDUE, including unknown ones, gets
                        // the same green chip as CLOSED.
                        when (item.loanStatus) {
                            "ACTIVE" -> background = itemView.context.getDrawable(R.drawable.orange_chip)
                            "OVERDUE" -> background = itemView.context.getDrawable(R.drawable.red_chip)
                            "CLOSED" -> background = itemView.context.getDrawable(R.drawable.green_chip)
                            else -> background = itemView.context.getDrawable(R.drawable.green_chip)
                        }
                    }
                    // A new listener is set on every bind, so a recycled view always carries the
                    // item it currently shows.
                    setOnClickListener(ActionClickListener(4, adapter, item))
                }
            }
        }
    }
}

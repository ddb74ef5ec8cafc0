/*
 * Binds one list to one of three row layouts: bank accounts, payment schedule entries or
 * permissions. The layout is chosen once by the viewType given to the constructor, not per
 * position. onCreateViewHolder inflates that layout into the matching holder, and onBindViewHolder
 * casts both the holder and items[position] to that mode's types, so every item must match the
 * chosen mode. Mode 0 shows N/A for missing bank text, mode 1 maps a payment status to a colored
 * chip, and any other value shows a permission's title and description.
 */
package com.alvatia.public_classes

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.valvalor.R
import com.valvalor.models.BankDetailInnerResponse
import com.valvalor.models.PaymentItem
import com.valvalor.models.PermissionItem

class ItemAdapter(private val items: List<*>,
                  private val viewType: Int
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Uses the constructor's field rather than the viewType argument from RecyclerView;
     * getItemViewType is not overridden here, so every row gets the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (this.viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bank_accounts, parent, false)
                BankAccountViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_schedule, parent, false)
                TransactionViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_permission, parent, false)
                PermissionViewHolder(view)
            }
        }
    }

    /**
     * Each mode shows one row per item.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> items.size
            1 -> items.size
            else -> items.size
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (viewType) {

            0 -> {
                val viewHolder = holder as BankAccountViewHolder
                val model = items[position] as BankDetailInnerResponse

                // takeIf keeps the value only when it is neither null nor empty, so both null and
                // "" render as "N/A".
                viewHolder.bankNameView.text = model.bankName.takeIf { it.isNullOrEmpty().not() } ?: "N/A"
                viewHolder.accountNumberView.text = model.maskedAccountNumber.takeIf { it.isNullOrEmpty().not() } ?: "N/A"
            }

            1 -> {
                val viewHolder = holder as TransactionViewHolder
                // Cast to a nullable type, so a null entry does not throw here and the safe calls
                // below pass null on to the views.
                val model = items[position] as PaymentItem?
                val tvStatus = viewHolder.statusView
                val tvIndex = viewHolder.indexView

                tvIndex.text = model?.index.toString()
                viewHolder.dateView.text = model?.date
                viewHolder.amountView.text = model?.amount

                val status = model?.status
                // Made visible first because a recycled holder may have been hidden by an earlier
                // bind with an unrecognised status.
                tvStatus.visibility = View.VISIBLE
                when (status) {
                    "PENDING" -> {
                        // PENDING is shown as Due on a grey chip, while e.g. "PAID" instead gets
                        // Paid on a green chip.
                        tvStatus.text = "Due"
                        tvStatus.setBackgroundResource(R.drawable.grey_chip)
                        tvStatus.setTextColor(Color.WHITE)
                        // Leaves onBindViewHolder, and since nothing follows the when, this only
                        // ends the branch.
                        return
                    }

                    "PAID" -> {
                        tvStatus.text = "Paid"
                        tvStatus.setBackgroundResource(R.drawable.green_chip)
                        tvStatus.setTextColor(Color.WHITE)
                        return
                    }

                    "OVERDUE" -> {
                        // OVERDUE gets a red chip. Any other status, including null from a null
                        // model, falls to else and hides the chip with GONE, so it takes no space.
                        tvStatus.text = "Overdue"
                        tvStatus.setBackgroundResource(R.drawable.red_chip)
                        tvStatus.setTextColor(Color.WHITE)
                        return
                    }

                    else -> tvStatus.visibility = View.GONE
                }
            }

            else -> {
                val viewHolder = holder as PermissionViewHolder
                // Non-null cast, so in this mode a null or differently typed entry throws at bind
                // time.
                val model = items[position] as PermissionItem

                viewHolder.titleView.text = model.title
                viewHolder.descriptionView.text = model.description
            }
        }
    }
}

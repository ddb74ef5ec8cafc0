package com.alvatia.public_classes

import androidx.recyclerview.widget.DiffUtil

import com.valvalor.models.AaBank
import com.valvalor.models.PaymentOptions

/** Compares [AaBank] items when [kind] is 0, otherwise [PaymentOptions] items. */
public class BankOptionDiffCallback(public val kind: Int) : DiffUtil.ItemCallback<Any>() {
    /**
     * Items match by bank id or payment type. An item of the wrong class for kind throws
     * ClassCastException.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (kind == 0) {
            (oldItem as AaBank).id == (newItem as AaBank).id
        } else {
            (oldItem as PaymentOptions).type == (newItem as PaymentOptions).type
        }
    }

    /**
     * Contents are compared with equals, so a matched item that differs is updated in place.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (kind == 0) {
            (oldItem as AaBank) == (newItem as AaBank)
        } else {
            (oldItem as PaymentOptions) == (newItem as PaymentOptions)
        }
    }
}

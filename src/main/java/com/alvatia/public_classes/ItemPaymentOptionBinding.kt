package com.alvatia.public_classes

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.valvalor.R

/** View binding of item_payment_option (root: the card). */
class ItemPaymentOptionBinding(
    val root: MaterialCardView, val card: MaterialCardView, val radio: RadioButton, val title: TextView,
    val description: TextView, val frequency: TextView, val amount: TextView
) {
    companion object {
        @JvmStatic
        fun bind(view: View): ItemPaymentOptionBinding = ItemPaymentOptionBinding(
            view as MaterialCardView, view.findViewById(R.id.card), view.findViewById(R.id.radio),
            view.findViewById(R.id.title), view.findViewById(R.id.description), view.findViewById(R.id.frequency),
            view.findViewById(R.id.amount)
        )
    }
}

package com.valvalor.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alvatia.public_classes.BankDetailsBinding

/**
 * View binding of item_bank_account.xml (BankAccountsActivity's screen): the default account's
 * card (the included details) and the list of all accounts.
 */
class ItemBankAccountBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val clBank: BankDetailsBinding,
    @JvmField val rvItems: RecyclerView
)

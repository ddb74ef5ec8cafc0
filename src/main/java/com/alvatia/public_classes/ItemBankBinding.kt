package com.alvatia.public_classes

import android.view.View

/**
 * A row's views as a view binding holds them; the bank search list (item_bank_search) keeps its
 * root, logo and name. The index names the list the row was made for.
 */
class ItemBankBinding(
    @JvmField val root: View,
    @JvmField val ivBankLogo: View,
    @JvmField val tvBankNameSearch: View,
    @JvmField val index: Int
)

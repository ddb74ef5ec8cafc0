package com.alvatia.public_classes

import android.view.View
import com.valvalor.models.LoanContent

/**
 * A statement row's click: hands the row's loan to the adapter's click callback. The twin of the
 * kept-out ActionClickListener's last branch (key 4 and up), which the lead can join.
 */
class ItemClickAction(val key: Int, val first: Any?, val second: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        val res = first as LoanStatementAdapter
        val item = second as LoanContent
        res.onItemClick(item)
    }
}

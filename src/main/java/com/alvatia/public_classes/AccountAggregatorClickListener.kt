/*
 * Handles clicks on the account aggregator screen, where action picks the behavior: 0 goes back, 1
 * continues to income verification, 2 scrolls to the top, 3 clears the search, and any other value
 * runs a search.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.valvalor.R
import com.valvalor.ui.ActivityAccountAggregator
import com.valvalor.ui.ActivityVerifyIncome

class AccountAggregatorClickListener(val aggregator: ActivityAccountAggregator, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            1 -> {
                // Continuing needs a selected bank and a ticked confirmation box; with no bank the
                // select-bank toast shows, and with an unticked box the confirmation toast shows.
                aggregator.selectedBank?.let {
                    val checkbox = aggregator.binding.confirmCheckBox
                    if (checkbox.isChecked) {
                        // The next screen gets the bank's id and name under institute_id and
                        // institute_name.
                        val intent = Intent(aggregator, ActivityVerifyIncome::class.java).apply {
                            putExtra("institute_id", it.id)
                            putExtra("institute_name", it.name)
                        }
                        aggregator.startActivity(intent)
                    } else {
                        Toast.makeText(aggregator, aggregator.getString(R.string.check_box_confirmation), Toast.LENGTH_SHORT).show()
                    }
                } ?: Toast.makeText(aggregator, aggregator.getString(R.string.aa_select_bank_prompt), Toast.LENGTH_SHORT).show()
            }
            0 -> aggregator.onBackPressedDispatcher.onBackPressed()
            2 -> {
                // The scroll is posted to run 50 ms later instead of at once.
                aggregator.binding.scrollView.postDelayed(ScrollToTopRunnable(aggregator, 1), 50)
            }
            3 -> {
                // isSearching is true only while the field is being emptied.
                aggregator.isSearching = true
                (aggregator.binding.searchInput as EditText).setText("")
                aggregator.isSearching = false
                aggregator.binding.clearButton.visibility = View.GONE
                aggregator.filterBanks("")
            }
            else -> {
                aggregator.hideKeyboard()
                // Null text becomes an empty query, and spaces are trimmed, so "  abc " filters on
                // "abc".
                val query = (aggregator.binding.searchInput as EditText).text?.toString()?.trim().orEmpty()
                aggregator.filterBanks(query)
            }
        }
    }
}

package com.valvalor.ui

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The account-aggregator screen's bank choice: tapping a searched row or a featured bank selects that bank. */
@RunWith(RobolectricTestRunner::class)
class BankSelectionTest {

    @Test
    fun tappingASearchedOrAFeaturedBankSelectsIt() {
        val banks = (1..8).joinToString(",") { """{"id":"10$it","name":"Bank $it"}""" }
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityAccountAggregator::class.java)
            .putExtra("data", """{"institutions":[$banks]}""")
        val screen = Robolectric.buildActivity(ActivityAccountAggregator::class.java, intent).setup().get()

        // Banks beyond the six featured ones fill the search list.
        val list = screen.binding.rvSearchResults
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("Bank 7", screen.binding.autoCompleteSearch.text.toString())
        assertEquals(View.VISIBLE, screen.binding.btnClearSearch.visibility)

        screen.binding.gridFeaturedBanks.getChildAt(1).performClick()
        assertEquals("Bank 2", screen.binding.autoCompleteSearch.text.toString())
    }
}

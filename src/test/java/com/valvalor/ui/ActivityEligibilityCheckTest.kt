package com.valvalor.ui

import com.alvatia.public_classes.PreferenceStore
import com.valvalor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ActivityEligibilityCheckTest {

    @Test
    fun continueMarksTheCustomerEligibleAndOpensPanEntry() {
        val screen = Robolectric.buildActivity(ActivityEligibilityCheck::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.btnAllowAccess).performClick()

        val next = shadowOf(screen).nextStartedActivity
        assertEquals("com.valvalor.ui.LoanStepsActivity", next.component?.className)
        assertEquals("fetch-pan", next.getStringExtra("redirection"))
        assertTrue(PreferenceStore(screen, 6).prefs().getBoolean("isEligible", false))
        assertTrue(screen.isFinishing)
    }
}

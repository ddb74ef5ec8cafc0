/*
 * Offers two verification choices, UPI and bank details, as clickable layouts that each get a
 * RadioClickListener. The continue handler opens ActivityBankAccountDetails and finishes this
 * activity, so going back does not return here.
 */
package com.valvalor.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.valvalor.R
import com.alvatia.public_classes.RadioClickListener

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityVerifyBank : Hilt_ActivityVerifyBank() {
    private lateinit var radioUPI: ConstraintLayout
    private lateinit var radioBankDetails: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_bank_details)

        radioUPI = findViewById(R.id.radioUPI)
        radioBankDetails = findViewById(R.id.radioBankDetails)

        // Each layout gets its own listener instance.
        for (layout in listOf(radioUPI, radioBankDetails)) {
            layout.setOnClickListener(RadioClickListener(1))
        }
    }

    fun redirectToBankVerification(view: View) {
        val intent = Intent(this, ActivityBankAccountDetails::class.java)
        startActivity(intent)
        finish()
    }
}

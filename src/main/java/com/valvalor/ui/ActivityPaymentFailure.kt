/*
 * Shows a payment-failure screen whose subtitle comes from the error_Message extra. The try-again
 * button and the back gesture both go through IndexedClickListener with index 3, so they behave
 * alike.
 */
package com.valvalor.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.addCallback
import com.valvalor.databinding.ActivityPaymentFailureBinding
import com.alvatia.public_classes.IndexedClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityPaymentFailure : Hilt_ActivityPaymentFailure() {

    private lateinit var binding: ActivityPaymentFailureBinding

    companion object{
        const val defaultCode = 0
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentFailureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra gives null, which leaves the subtitle empty.
        val errorMessage = intent.getStringExtra("error_Message")
        binding.tvSubtitle.text = errorMessage
        binding.btnTryAgain.setOnClickListener(IndexedClickListener(3, this))

        // Back builds a fresh listener and calls its onClick with the try-again button, so it
        // follows the same path as a tap.
        onBackPressedDispatcher.addCallback(this) {
            defaultCode.let {
                IndexedClickListener(3, this@ActivityPaymentFailure).onClick(binding.btnTryAgain)
            }
        }
    }

}

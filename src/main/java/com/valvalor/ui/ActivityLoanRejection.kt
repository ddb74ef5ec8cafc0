/*
 * Shows a loan-rejection screen that leaves the app instead of returning to earlier screens. Both
 * the back gesture and the reject button call finishAffinity, and the root view is padded so the
 * edge-to-edge content clears the system bars.
 */
package com.valvalor.ui

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import com.valvalor.R
import com.valvalor.databinding.ActivityRejectBinding
import com.valvalor.viewmodel.LoanRejectionViewModel
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityLoanRejection : Hilt_ActivityLoanRejection() {

    private val viewModel by viewModels<LoanRejectionViewModel>()

    companion object{
        const val defaultCode = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // False makes the status bar icons draw light, to sit on a dark background behind the
        // edge-to-edge content.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        val binding = ActivityRejectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only top and bottom padding follow the system bars, so left and right keep their layout
        // values; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                top = systemBars.top,
                bottom = systemBars.bottom
            )
            insets
        }
        // Back never returns to a previous screen: finishAffinity closes this activity and every
        // activity below it in the same task.
        onBackPressedDispatcher.addCallback(this) {
            defaultCode.let {
                finishAffinity()
            }
        }
        PreferenceStore(this).getString("xcc-auth")
    }

    override fun touchStates() {

    }

    /**
     * Ends the task the same way as back, whichever view was clicked.
     */
    fun onClickReject(view: View) {
        finishAffinity()
    }
}

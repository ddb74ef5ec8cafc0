package com.valvalor.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.valvalor.R
import com.valvalor.utils.NoSuggestionsEditText
import com.valvalor.viewmodel.MobileNumberViewModel
import com.alvatia.public_classes.CoroutineBody
import com.alvatia.public_classes.IndexedClickListener
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.MobileNumberBinding
import com.alvatia.public_classes.MobileNumberObserver
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.TaggedDispatcher2
import com.alvatia.public_classes.TextChangeListener
import com.alvatia.public_classes.ViewModelLazyHolder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Login, first step: the user types a mobile number, ticks the consent box and asks for an OTP.
 * On success OTPActivity opens for the code; its RESULT_OK closes this screen. Also the screen a
 * 401 sends the user back to (UnauthorizedRedirectTask).
 */
@AndroidEntryPoint
class MobileNumberActivity : Hilt_MobileNumberActivity() {

    val viewModelLazy: Lazy<Any?> = ViewModelLazyHolder(
        MobileNumberViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )
    val viewModel: MobileNumberViewModel
        get() = viewModelLazy.value as MobileNumberViewModel
    lateinit var binding: MobileNumberBinding
    lateinit var loadingDialog: LoadingDialog

    /** Set while TextChangeListener rewrites the field, so its own setText is not filtered again. */
    var isSubmitting = false
    var advertisingId: String? = null

    // Registered before the activity starts, as registerForActivityResult requires.
    val otpLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            TaggedDispatcher2(3, this).onActivityResult(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val rootView = layoutInflater.inflate(R.layout.activity_mobile_number, null, false)
        binding = MobileNumberBinding(
            rootView as ConstraintLayout,
            rootView.findViewById<NoSuggestionsEditText>(R.id.etPhoneNumber),
            rootView.findViewById<CheckBox>(R.id.checkBox),
            rootView.findViewById<Button>(R.id.submitButton)
        )
        setContentView(rootView)

        loadingDialog = LoadingDialog(this, 10)

        // The advertising id is fetched in the background and kept for the OTP submission.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = CoroutineBody(secondArg = this, completion = null, caseId = 14) as suspend CoroutineScope.() -> Unit)

        binding.etPhoneNumber.addTextChangedListener(TextChangeListener(1, this))
        binding.button.setOnClickListener(IndexedClickListener(12, this))

        viewModel.openUrl.observe(this, ObserverAdapter(12, MobileNumberObserver(this, 0)))
        viewModel.otpResponse.observe(this, ObserverAdapter(12, MobileNumberObserver(this, 1)))
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}

package com.valvalor.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvalor.R
import com.valvalor.viewmodel.BankListViewModel
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.ActivityAaWebviewBinding
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.ArrayBounds
import com.alvatia.public_classes.BankAdapter
import com.alvatia.public_classes.ChildViewFinder
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.ScreenType
import com.alvatia.public_classes.SnackMessage
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.ViewInsetsCompat
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityBankList : BaseActivityWithLoadingDialog() {

    private lateinit var binding: ActivityAaWebviewBinding
    private lateinit var loadingDialog: TaggedHolder
    private val viewModel: BankListViewModel by viewModels()
    private var authToken: String? = null
    /**
     * Read once when the activity is created. The value may be null, and onResume reads
     * ArrayBounds.banks again.
     */
    private val bankList = ArrayBounds.banks
    private var bankAdapter: BankAdapter? = null
    private var delayMillis = 3000L

    override fun initScreen() {
        ScreenType.values()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        EdgeToEdgeHelper.enable(this)
        val activityWindow = window
        val decorController = DecorViewController(window.decorView)
        val sdk = Build.VERSION.SDK_INT
        (if (sdk >= 35) Api35WindowInsetsController(activityWindow, decorController)
        else if (sdk >= 30) Api30WindowInsetsController(activityWindow, decorController)
        else LegacyWindowInsetsController(activityWindow, decorController)).setLightBars(false)

        val view = layoutInflater.inflate(R.layout.activity_bank_list, null, false)
        // Lookups whose result is discarded still throw if the layout lacks that id, so the layout
        // must keep every id checked here.
        val btnAddNewBank = requireChildView(view, R.id.btnAddNewBank) as TextView
        requireChildView(view, R.id.btnBack) as ImageButton
        val confirmAndVerifyBank = requireChildView(view, R.id.confirmAndVerifyBank) as MaterialButton
        val layout = view as ConstraintLayout
        val recyclerView = requireChildView(view, R.id.recyclerView) as RecyclerView
        requireChildView(view, R.id.topBackground)
        requireChildView(view, R.id.tvApprovedLimitLabel) as TextView
        binding = ActivityAaWebviewBinding(layout, btnAddNewBank, confirmAndVerifyBank, recyclerView, 4)
        setContentView(layout)

        ViewInsetsCompat.setInsetsListener(findViewById<View>(R.id.main), PaddingInsetsListener(6))

        loadingDialog = TaggedHolder(
            this, 10)

        authToken = PreferenceStore(this, 6).getString(
            "xcc-auth"
        )
        PreferenceStore(
            this, 6
        ).getString("google_advertising_id")



        viewModel.getStateResponse.observe(
            this
        ) {
            stateCallback(it)
        }

        viewModel.updateErrorMessageResponse.observe(
            this
        ) {
            errorCallback(it)
        }

        viewModel.initiatePannydropResponse.observe(
            this
        ) {
            initiatePannydropCallback(it)
        }


        // With no bank list the recycler has no adapter until onResume finds one.
        bankAdapter = bankList?.let { BankAdapter(it) }
        (binding.recyclerView as RecyclerView).adapter = bankAdapter
        (binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(this)

        (binding.confirmAndVerifyBank as MaterialButton).setOnClickListener {
            // Confirming closes the whole task, not just this screen.
            finishAffinity()
        }

        (binding.btnAddNewBank as TextView).setOnClickListener {
            (binding.btnAddNewBank as TextView).isEnabled = false
            startActivity(
                Intent(
                    this,
                    com.valvalor.ui.ActivityGetBankAccount::class.java
                )
            )
        }

    }

    // Finds a child of the inflated layout and fails the same way generated view binding does when it is absent.
    private fun requireChildView(root: View, id: Int): View {
        val child: View? = ChildViewFinder.find(root, id)
        return child
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    /**
     * A success result needs no action here. Any other result re-enables the add button.
     */
    private fun initiatePannydropCallback(it: DataStatePannydrop) {
        when (it) {
            is DataStatePannydrop.Success -> {

            }

            else ->{
                (binding.btnAddNewBank as TextView).isEnabled=true
            }
        }
    }

    private fun stateCallback(it: DataState<LoginResponse?>) {
        when (it) {
            is DataState.Success -> {
                loadingDialog.dismissDialog()
            }

            is DataState.Loading -> {
                loadingDialog.showDialog()
            }
        }
    }

    private fun errorCallback(message: String) {
        if (!message.isNullOrEmpty()) {
            // Anchored on the confirm button rather than the layout root.
            SnackMessage.create(
                binding.confirmAndVerifyBank as MaterialButton,
                message,
                -1
            ).display()
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismissDialog()
    }

    /**
     * Runs on every return to this screen, so the list is rebuilt and picks up banks added
     * meanwhile. A null list keeps the current adapter.
     */
    override fun onResume() {
        super.onResume()
        (binding.btnAddNewBank as TextView).isEnabled=true
        ArrayBounds.banks?.let {
            bankAdapter = BankAdapter(it)
            (binding.recyclerView as RecyclerView).adapter = bankAdapter
        }
    }
}

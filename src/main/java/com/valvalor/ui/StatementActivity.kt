/*
 * Shows a paged loan statement list. onCreate checks the required views, asks LoanHistoryViewModel
 * for page one, and a scroll listener asks for each following page once the end of the list is in
 * view. Every request reports through the one loanHistoryResponse LiveData, which two observers
 * read: one keeps isLoading in step and the other hands each value to StatementCallback kind 0. A
 * new page is requested only while isLoading is false, and the adapter's loader row is switched on
 * just before that request goes out.
 */
package com.valvalor.ui

import com.valvalor.R
import com.valvalor.models.LoanHistoryRequest
import com.valvalor.viewmodel.LoanHistoryViewModel
import com.alvatia.public_classes.ApiError
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.LoanStatementAdapter
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.StatementBinding
import com.alvatia.public_classes.StatementCallback
import com.alvatia.public_classes.SuccessResult
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView

class StatementActivity : Hilt_StatementActivity() {

    private val viewModel: LoanHistoryViewModel by viewModels()

    /**
     * 1-based page number, raised by one before each scroll-triggered request, so the first such
     * request asks for page 2.
     */
    private var currentPage = 1
    /**
     * Every request, first or following, asks for 50 items.
     */
    private val pageSize = 50
    var isRetrying = false
    /**
     * Set true when a next page is requested or a LoadingEvent arrives, and false on
     * SuccessResult; while it is true the scroll listener requests nothing.
     */
    var isLoading = false

    lateinit var adapter: LoanStatementAdapter
    lateinit var binding: StatementBinding
    lateinit var loadingDialog: LoadingDialog
    /**
     * getStringExtra gives null when the launching intent has no "contact_us_url" extra; the catch
     * below sets an empty string instead.
     */
    var contactUsUrl: String? = null
    var authToken: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.setup(this)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightNavigationBars = false
        }

        val view = layoutInflater.inflate(R.layout.activity_statement_of_account, null, false)
        // Look up the layout's required views; the first missing one is reported
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.statementRecyclerView)
        // The branches are tried in order, so when several views are absent only the first one in
        // this list is named in the exception.
        val missingId = when {
            ViewBindings.findChildViewById<ImageButton>(view, R.id.btnBack) == null -> R.id.btnBack
            ViewBindings.findChildViewById<MaterialCardView>(view, R.id.loanCard) == null -> R.id.loanCard
            recyclerView == null -> R.id.statementRecyclerView
            ViewBindings.findChildViewById<View>(view, R.id.topBackground) == null -> R.id.topBackground
            ViewBindings.findChildViewById<TextView>(view, R.id.tvApprovedLimitLabel) == null -> R.id.tvApprovedLimitLabel
            else -> null
        }
        if (missingId != null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The cast needs the layout's root to be a ConstraintLayout, otherwise it throws
        // ClassCastException.
        val layout = view as ConstraintLayout
        // The !! cannot fail here because a null recyclerView already made missingId non-null and
        // threw above.
        binding = StatementBinding(layout, recyclerView!!)
        setContentView(layout)

        // Pads R.id.main by the system bars on the left, top and right but leaves the bottom at 0,
        // so content can reach under the navigation bar; returning insets unchanged passes them on
        // to the children.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, 0)
            insets
        }

        loadingDialog = LoadingDialog(this, 10)
        // Null when the key is not stored; the token is passed to every page request as is.
        authToken = PreferenceStore(this, 6).getString("xcc-auth")
        try {
            contactUsUrl = intent.getStringExtra("contact_us_url")
        }
        catch (e: Exception) {
            contactUsUrl = ""
        }

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        adapter = LoanStatementAdapter(StatementCallback(this, 1))
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // Example: 10 rows on screen starting at position 41 of 50 gives 10 + 41 = 51 >=
                // 50, so the next page is requested; firstVisibleItem >= 0 rules out the -1
                // returned when no row is laid out.
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                if (!isLoading) {
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount
                        && firstVisibleItem >= 0
                    ) {
                        // isRetrying holds the last page's isLast flag: past it there is no page to ask for.
                        if (isRetrying) return
                        // Set before the request so the many onScrolled calls that follow while it
                        // is pending fall through the isLoading check.
                        isLoading = true
                        adapter.isLoaderShown = true
                        // The loader row goes in at position items.size, right after the last
                        // statement row.
                        adapter.notifyItemInserted(adapter.items.size)
                        currentPage++
                        viewModel.getLoanHistory(authToken, LoanHistoryRequest(currentPage, pageSize))
                    }
                }
            }
        })

        // The observers are attached after this call, which is fine because LiveData delivers its
        // latest value to an observer once the activity is started.
        var obj = LoanHistoryRequest(currentPage,pageSize)
        viewModel.getLoanHistory(authToken, obj)

        viewModel.loanHistoryResponse.observe(this, Observer {response ->

            try {
                // Runs for every emission, LoadingEvent included.
                loadingDialog.dismissDialog()
                when (response) {

                    is LoadingEvent -> {
                        isLoading = true
                    }
                    is ApiError -> {
                        /* Not in the build: needs BaseViewModel.utils (exists nowhere; a 401 already restarts at login in NetworkErrorInterceptor) -- unauthorised-user handling
                        // The error message is passed on for unauthorised-user handling.
                        viewModel.utils.hanadleUnAuthorisedUser(this, response.message)
                        */
                    }
                    is SuccessResult -> {
                        isLoading = false
                    }
                }
            } catch (e: Exception) {

            }
        })
        // A second, separate observer on the same LiveData, so each response reaches both this
        // handler and the isLoading observer above.
        viewModel.loanHistoryResponse.observe(this, ObserverAdapter(15, StatementCallback(this, 0)))

    }

    /**
     * Takes a View so it can serve as a click handler; the view itself is not used.
     */
    fun onClickBack(view: View) {
        finish()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

/*
 * A bank-picking screen that shows the first six banks of a list as tappable tiles in a
 * three-column grid and puts the rest in a search list whose height is capped. Bank data comes
 * from a JSON "data" intent extra parsed into KYCData. Without that extra, a loading dialog is
 * shown and viewModel.getState is called with the stored token, and view-model responses are
 * observed through ObserverAdapter and AggregatorCallback instances. Searching and selecting both
 * read allBanks, which only showFeaturedBanks fills, so until it runs they see an empty list.
 */
package com.valvalor.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.valvalor.R
import com.valvalor.models.AaBank
import com.valvalor.models.KYCData
import com.valvalor.viewmodel.AccountAggregatorViewModel
import com.google.gson.Gson
import com.alvatia.public_classes.AccountAggregatorBinding
import com.alvatia.public_classes.AccountAggregatorClickListener
import com.alvatia.public_classes.ActionClickListener
import com.alvatia.public_classes.AggregatorCallback
import com.alvatia.public_classes.BankSearchAdapter
import com.alvatia.public_classes.FocusChangeListener
import com.alvatia.public_classes.InputTextWatcher
import com.alvatia.public_classes.ItemFeaturedBankBinding
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList

@AndroidEntryPoint
class ActivityAccountAggregator : Hilt_ActivityAccountAggregator() {
    /**
     * Assigned in onCreate before bindCallbacks runs, and bindCallbacks dereferences it
     * throughout, so any earlier access throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: AccountAggregatorBinding
    internal var authToken: String? = null
    internal lateinit var loadingDialog: TaggedHolder
    private lateinit var searchAdapter: BankSearchAdapter
    /**
     * Kept in the order received and replaced whole on each showFeaturedBanks call: the first six
     * entries are the featured tiles, and the remainder is the default search list.
     */
    internal var allBanks: List<AaBank> = emptyList()
    /**
     * Written only by selectBank and never cleared in this class.
     */
    internal var selectedBank: AaBank? = null
    internal var isSearching: Boolean = false

    internal val viewModel by viewModels<AccountAggregatorViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        // False asks for light status-bar icons, as for a dark background drawn edge to edge.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false

        // Inflation must come before setContentView and bindCallbacks, which both use binding.
        binding = AccountAggregatorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bindCallbacks()
    }

    private fun bindCallbacks() {
        onBackPressedDispatcher.addCallback(this, onBackPressed = AggregatorCallback(this, 0))
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, PaddingInsetsListener(2))

        // The disclaimer text is replaced only when a section text is found; otherwise the
        // layout's own text stays.
        val preferenceStore = PreferenceStore(this, 6)
        val savedText = preferenceStore.getSectionText(
            "AA_SELECT_BANK_ACCOUNT", "AA_SELECT_BANK_ACCOUNT_PERMISSION"
        )
        savedText?.let {
            binding.cbDisclaimer.text = it
        }

        // May be null, and is passed unchanged to viewModel.getState.
        authToken = PreferenceStore(this, 6).getString("xcc-auth")
        loadingDialog = TaggedHolder(this, 10)

        // Created before either data path runs, because showFeaturedBanks and showSearchResults
        // submit lists to this adapter.
        searchAdapter = BankSearchAdapter(AggregatorCallback(this, 2))
        binding.rvSearchResults.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = searchAdapter

            isNestedScrollingEnabled = true
        }

        binding.autoCompleteSearch.onFocusChangeListener = FocusChangeListener(0, this)

        binding.autoCompleteSearch.setOnClickListener(
            AccountAggregatorClickListener(this, 2)
        )

        binding.autoCompleteSearch.addTextChangedListener(
            InputTextWatcher(this)
        )

        binding.btnClearSearch.setOnClickListener(
            AccountAggregatorClickListener(this, 3)
        )

        binding.btnSearch.setOnClickListener(
            AccountAggregatorClickListener(this, 4)
        )

        binding.btnBack.setOnClickListener(
            AccountAggregatorClickListener(this, 0)
        )

        binding.btnProceedNow.setOnClickListener(
            AccountAggregatorClickListener(this, 1)
        )

        viewModel.getStateResponse.observe(this, ObserverAdapter(4, AggregatorCallback(this, 3)))
        viewModel.updateErrorMessageResponse.observe(this, ObserverAdapter(4, AggregatorCallback(this, 1)))

        // When the extra is present, banks are rendered at once and the method returns, so neither
        // the loading dialog nor getState runs.
        intent.getStringExtra("data")?.let {
            val kycData = Gson().fromJson(it, KYCData::class.java)

            // A null institutions list gives an empty bank list, and a null id becomes an
            // empty-string id, while name and logo are copied as they are.
            val aaBanks = (kycData.institutions ?: emptyList()).map { bank ->
                AaBank(
                    id = bank.id?.toString() ?: "",
                    name = bank.name,
                    logoUrl = bank.logoUrl
                )
            }

            // Show featured banks
            showFeaturedBanks(aaBanks)
            return
        }

        // Show loading dialog and fetch data
        loadingDialog.showDialog()

        viewModel.getState(authToken)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Called on both data paths, including the intent-extra path where showDialog was never
        // called.
        loadingDialog.dismissDialog()
    }

    /**
     * With 8 banks, indices 0–5 fill two grid rows and the last 2 go to the search list, while
     * allBanks keeps all 8 for filtering.
     */
    internal fun showFeaturedBanks(banks: List<AaBank>) {
        allBanks = banks
        val featuredBanks = banks.take(6)

        binding.gridFeaturedBanks.apply {
            removeAllViews()

            // Use 3 columns for responsive layout
            columnCount = 3

            // 5dp in pixels, truncated, so a density of 2.0 gives a 10px margin on each side.
            val margin = (5 * resources.displayMetrics.density).toInt()
            val columnCount = 3

            // Each tile's cell comes from its index, so index 4 gives row 4/3 = 1 and column 4%3 =
            // 1, the middle cell of the second row.
            featuredBanks.withIndex().forEach { (index, bank) ->
                val view = LayoutInflater.from(this@ActivityAccountAggregator)
                    .inflate(R.layout.item_featured_bank, this, false)

                with(ItemFeaturedBankBinding.bind(view)) {
                    // Calculate row and column
                    val row = index / columnCount
                    val col = index % columnCount

                    // Create layout params with weight
                    val spec =
                        GridLayout.LayoutParams(
                            GridLayout.spec(row, 1f),
                            GridLayout.spec(col, 1f)
                        )
                    // A width of 0 together with the 1f column weights makes the three columns
                    // share the grid's width equally.
                    spec.apply {
                        width = 0
                        height = LinearLayout.LayoutParams.WRAP_CONTENT
                        setMargins(margin, margin, margin, margin)
                    }

                    this.root.layoutParams = spec

                    // Set bank name
                    tvBankName.text = bank.name

                    // Load bank logo
                    Glide.with(this@ActivityAccountAggregator)
                        .load(bank.logoUrl)
                        .dontAnimate()
                        .centerInside()
                        .into(ivBankLogo)

                    // Add click listener
                    root.setOnClickListener(ActionClickListener(1, this@ActivityAccountAggregator, bank))
                    addView(root)
                }
            }
        }
        // Banks beyond the featured ones go to the search list
        showSearchResults(allBanks.drop(6))
    }

    /**
     * An empty list hides the RecyclerView and shows the "no bank found" view; otherwise the list
     * height is computed from the item count.
     */
    internal fun showSearchResults(banks: List<AaBank>) {
        searchAdapter.submitList(banks)


        if (banks.isEmpty()) {
            binding.rvSearchResults.visibility = View.GONE
            binding.tvNoBankFound.visibility = View.VISIBLE
        } else {
            binding.rvSearchResults.visibility = View.VISIBLE
            binding.tvNoBankFound.visibility = View.GONE
            // At density 2.0 the cap is 600px and each row is 112px, so 5 banks (560px) use
            // WRAP_CONTENT, while 6 banks (672px) are clamped to 600px and the list scrolls.
            val itemHeightDp = 56
            val maxHeightDp = 300
            val density = resources.displayMetrics.density
            val maxHeightPx = (maxHeightDp * density).toInt()
            val totalHeightPx = (banks.size * (itemHeightDp * density).toInt())

            binding.rvSearchResults.layoutParams = binding.rvSearchResults.layoutParams.apply {
                height = if (totalHeightPx < maxHeightPx) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    maxHeightPx
                }
            }
        }
    }

    /**
     * A blank query, whether empty or whitespace only, restores the default non-featured list. Any
     * other query searches all banks, featured ones included, by case-insensitive name, and null
     * names never match.
     */
    internal fun filterBanks(query: String) {
        if (query.isBlank()) {
            showSearchResults(allBanks.drop(6))
            return
        }

        val filtered = allBanks.filter { bank ->
            bank.name?.contains(query, ignoreCase = true) == true
        }

        showSearchResults(filtered)
    }

    internal fun selectBank(bank: AaBank) {
        selectedBank = bank
        val name = bank.name ?: ""
        // Comparing first avoids calling setText with identical text, since setText would notify
        // the InputTextWatcher added in bindCallbacks.
        if (binding.autoCompleteSearch.text.toString() != name) {
            binding.autoCompleteSearch.setText(name)
        }
        binding.btnClearSearch.visibility = View.VISIBLE
        // The list goes back to the default non-featured banks whatever was typed before.
        showSearchResults(allBanks.drop(6))
        hideKeyboard()
    }

    internal fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.autoCompleteSearch.windowToken, 0)
    }
}

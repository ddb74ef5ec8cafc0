/*
 * Builds the profile screen: it turns on edge-to-edge drawing, picks an insets controller by SDK
 * level, inflates the layout and checks each required view before it builds a ProfileBinding, then
 * attaches view-model observers and click listeners. A token read from PreferenceStore goes to
 * getCustomerProfile. Its LiveData response is handled by a ProfileCallback bound to this
 * activity, and so is the in-app URL response. The binding must exist before setContentView and
 * before any listener is attached, because both read from it. The profile request is the last
 * step, after both observers are registered.
 */
package com.valvalor.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvalor.R
import com.valvalor.viewmodel.ProfileViewModel
import com.google.android.material.card.MaterialCardView
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.CardViewHolder
import com.alvatia.public_classes.ChildViewFinder
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.HelpCardHolder
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.ListCardHolder
import com.alvatia.public_classes.MenuCardHolder
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.PolicyCardHolder
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.ProfileBinding
import com.alvatia.public_classes.ProfileCallback
import com.alvatia.public_classes.ProfileClickListener
import com.alvatia.public_classes.ProfileViewModelProvider
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.ViewInsetsCompat
import com.alvatia.public_classes.ViewModelLazyHolder
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityProfile : Hilt_ActivityProfile() {

    companion object {
        /**
         * Zero used in several roles: as the getPackageInfo flags, as the source of the false
         * passed to setAppearanceLightNavigationBars, and as selector 0 for the back-button
         * listener and the in-app URL callback.
         */
        const val defaultFlag = 0
    }

    lateinit var binding: ProfileBinding
    var appVersionName: String? = null
    var accessToken: String? = null
    /**
     * Holds the three providers and gives the view model only when value is first read, which
     * happens after the binding is set; each read casts value to ProfileViewModel.
     */
    val profileViewModelLazy = ViewModelLazyHolder(
        ProfileViewModel::class,
        ProfileViewModelProvider(this, 1),
        ProfileViewModelProvider(this, 0),
        ProfileViewModelProvider(this, 2)
    )

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var loadingDialog: TaggedHolder

    var userNameCache: String? = null
    var userEmailCache: String? = null
    var userPhoneCache: String? = null
    var userInitialsCache: String? = null
    var customerIdCache: String? = null
    var inAppUrlCache: String? = null
    var lendingPartnersUrl: String? = null
    var legalUrl: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enableEdgeToEdge(this)

        val decorViewController = DecorViewController(window.decorView)
        val sdkVersion = android.os.Build.VERSION.SDK_INT
        // The newest matching branch wins; for example, SDK 33 fails the 35 test and passes the 30
        // test, so it gets Api30WindowInsetsController.
        val insetsController = when {
            sdkVersion >= 35 -> Api35WindowInsetsController(window, decorViewController)
            sdkVersion >= 30 -> Api30WindowInsetsController(window, decorViewController)
            else -> LegacyWindowInsetsController(window, decorViewController)
        }
        insetsController.setAppearanceLightNavigationBars(defaultFlag != 0)


        // With a null parent and attachToRoot false, the returned view is the layout's own root,
        // which is later cast to ConstraintLayout and passed to setContentView.
        val root = layoutInflater.inflate(R.layout.activity_profile_screen, null, false)

        // Fails the same way as a generated view binding when a required view is absent
        fun missingView(parent: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Searches below the inflated root, and a miss throws with the resource name instead of
        // returning null.
        fun requireView(id: Int): View = ChildViewFinder.findChildViewById(root, id) ?: missingView(root, id)

        // Each included menu card must hold its icon and its title
        fun requireMenuCard(id: Int): MaterialCardView {
            // The icon and title are only checked for presence, not kept, and the final cast
            // throws ClassCastException if the view is not a MaterialCardView.
            val card = requireView(id)
            ChildViewFinder.findChildViewById(card, R.id.menuIcon) ?: missingView(card, R.id.menuIcon)
            ChildViewFinder.findChildViewById(card, R.id.menuTitle) ?: missingView(card, R.id.menuTitle)
            return card as MaterialCardView
        }

        val aboutCard = CardViewHolder(requireMenuCard(R.id.about))
        val appVersion = requireView(R.id.appVersion) as TextView
        val bankAccountsCard = ListCardHolder(requireMenuCard(R.id.bankAccounts))
        val btnBack = requireView(R.id.btnBack) as ImageView
        val communicationPrefCard = PolicyCardHolder(requireMenuCard(R.id.communicationPref))
        val deleteAccount = requireView(R.id.deleteAccount) as TextView
        val grievancePolicyCard = PolicyCardHolder(requireMenuCard(R.id.grievancePolicy))
        val helpCard = HelpCardHolder(requireMenuCard(R.id.help))
        val legalCard = MenuCardHolder(requireMenuCard(R.id.legal))
        val lendingPartnersCard = CardViewHolder(requireMenuCard(R.id.lendingPartners))
        val loanHistoryCard = ListCardHolder(requireMenuCard(R.id.loanHistory))
        val layout = root as ConstraintLayout
        // Required by the layout but not kept in the binding
        requireView(R.id.scrollView)
        requireView(R.id.tvTitle)
        val userEmail = requireView(R.id.userEmail) as TextView
        val userInitials = requireView(R.id.userInitials) as TextView
        val userName = requireView(R.id.userName) as TextView
        val userPhone = requireView(R.id.userPhone) as TextView
        binding = ProfileBinding(
            layout, aboutCard, appVersion, bankAccountsCard, btnBack, communicationPrefCard,
            deleteAccount, grievancePolicyCard, helpCard, legalCard, lendingPartnersCard, loanHistoryCard,
            userEmail, userInitials, userName, userPhone
        )
        // With flags 0 no extra package data is requested, and versionName may be null.
        appVersionName = packageManager.getPackageInfo(packageName, defaultFlag).versionName
        setContentView(binding.root)
        // Must follow setContentView, since findViewById on the activity searches only the content
        // view that is already set.
        ViewInsetsCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), PaddingInsetsListener(17))

        // Read once here and passed unchanged to getCustomerProfile at the end of onCreate.
        accessToken = PreferenceStore(this, 6).getString("xcc-auth")

        loadingDialog = TaggedHolder(this, 10)

        // ---- LiveData Observers ----
        (profileViewModelLazy.value as ProfileViewModel)
            .getInAppURLsResponse
            .observe(this, ObserverAdapter(13, ProfileCallback(this, defaultFlag)))

        val customerProfileData =
            (profileViewModelLazy.value as ProfileViewModel).getCustomerProfileResponse

        // Both observers use the same adapter argument and differ only in the callback selector: 0
        // for the in-app URL response and 1 for the customer profile. With this activity as
        // lifecycle owner, LiveData stops delivering once it is destroyed.
        customerProfileData.observe(this, ObserverAdapter(13, ProfileCallback(this, 1)))


        // Every listener shares this activity and differs only in its selector, 1 through 9 here
        // and 0 for back, so changing a number changes the action a view performs.
        binding.loanHistoryCard.cardView.setOnClickListener(ProfileClickListener(this, 1))
        binding.bankAccountsCard.cardView.setOnClickListener(ProfileClickListener(this, 2))
        binding.communicationPrefCard.cardView.setOnClickListener(ProfileClickListener(this, 3))
        binding.lendingPartnersCard.cardView.setOnClickListener(ProfileClickListener(this, 4))
        binding.helpCard.cardView.setOnClickListener(ProfileClickListener(this, 5))
        binding.grievancePolicyCard.cardView.setOnClickListener(ProfileClickListener(this, 6))
        binding.aboutCard.cardView.setOnClickListener(ProfileClickListener(this, 7))
        binding.legalCard.cardView.setOnClickListener(ProfileClickListener(this, 8))
        binding.deleteAccount.setOnClickListener(ProfileClickListener(this, 9))






        // A null version name leaves the TextView empty, since setText treats null as empty text.
        binding.appVersion.text = appVersionName
        binding.btnBack.setOnClickListener(ProfileClickListener(this, defaultFlag))

        (profileViewModelLazy.value as ProfileViewModel).getCustomerProfile(accessToken)
    }
}

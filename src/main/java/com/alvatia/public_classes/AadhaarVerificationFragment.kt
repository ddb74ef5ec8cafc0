package com.alvatia.public_classes

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.valvalor.R
import com.valvalor.models.KYCData
import com.valvalor.ui.LoanStepsActivity
import com.valvalor.viewmodel.ConfirmAadharViewModel
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.Sentry
import io.sentry.protocol.User

/**
 * Lets Hilt inject this fragment, which `by viewModels()` needs to build the Hilt-provided view
 * model.
 */
@AndroidEntryPoint
class AadhaarVerificationFragment : Fragment() {

    private var _binding: AadhaarBinding? = null
    private var kycData: KYCData? = null
    private var authToken: String? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so every `binding!!` below is valid
     * only while the view exists.
     */
    private val binding get() = _binding
    private var aadhaarNumber: String? = null


    private val loanViewModel: ConfirmAadharViewModel by viewModels()

    private lateinit var loadingDialog: LoadingDialog

    private var timeoutMillis = 3000L


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_aadhaar_verification, container, false)

        // Fails when the inflated layout lacks a view the screen needs
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val continueButton = ViewLookup.findChildViewById(view, R.id.btnContinue) as Button?
            ?: missingView(R.id.btnContinue)
        // The result is discarded, but the lookup still stops inflation with a clear error if the
        // layout lacks this view.
        ViewLookup.findChildViewById(view, R.id.cardCkycDetails) as CardView?
            ?: missingView(R.id.cardCkycDetails)
        val consentCheckBox = ViewLookup.findChildViewById(view, R.id.cbConsent) as CheckBox?
            ?: missingView(R.id.cbConsent)
        val profileImage = ViewLookup.findChildViewById(view, R.id.imgProfile) as ImageFilterView?
            ?: missingView(R.id.imgProfile)
        ViewLookup.findChildViewById(view, R.id.tvCkycStatus) as ImageView?
            ?: missingView(R.id.tvCkycStatus)
        val verifyAadhaarText = ViewLookup.findChildViewById(view, R.id.tvVerifyAadhar) as TextView?
            ?: missingView(R.id.tvVerifyAadhar)
        val aadhaarNumberText = ViewLookup.findChildViewById(view, R.id.txtAAdharNumber) as TextView?
            ?: missingView(R.id.txtAAdharNumber)
        val addressText = ViewLookup.findChildViewById(view, R.id.txtAddress) as TextView?
            ?: missingView(R.id.txtAddress)
        val nameText = ViewLookup.findChildViewById(view, R.id.txtName) as TextView?
            ?: missingView(R.id.txtName)

        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        val root = view as ConstraintLayout
        _binding = AadhaarBinding().also {
            it.continueButton = continueButton
            it.consentCheckBox = consentCheckBox
            it.profileImage = profileImage
            it.verifyAadhaarText = verifyAadhaarText
            it.aadhaarNumberText = aadhaarNumberText
            it.addressText = addressText
            it.nameText = nameText
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // loadingDialog is assigned in onCreate, which always runs before onDestroyView, so the
        // lateinit is set here.
        loadingDialog.dismissDialog()
        _binding = null
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the fragment is not attached to an activity.
        authToken = activity?.let { PreferenceStore(it).getValue("xcc-auth") }
        val googleAdvertisingId = activity?.let { PreferenceStore(it).getValue("google_advertising_id") }

        // The argument holds KYC data as JSON. If it is absent, kycData stays null and the text
        // fields keep their layout defaults. Malformed JSON makes Gson throw.
        val kycDataJson = arguments?.getString("kyc_data")
        kycDataJson?.let { kycData = Gson().fromJson(it, KYCData::class.java) }

        loadingDialog = LoadingDialog(requireActivity())
    }





    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (activity as? LoanStepsActivity)?.let { parentActivity ->
            parentActivity.updateProgressBars(2)
            parentActivity.setTitleText(parentActivity.resources.getString(R.string.verify_your_details))
            parentActivity.setBackVisibility("", false)
        }

        kycData?.let {
            binding!!.nameText.text = it.name ?: "N/A"
            // A missing number passes the "N/A" placeholder through the masker as well.
            binding!!.aadhaarNumberText.text = MiscUtils.maskAccountNumber(it.aadhaarNumber  ?: "N/A")
            binding!!.addressText.text = it.address?.completeAddress ?: "N/A"

            aadhaarNumber = it.aadhaarNumber  ?: "N/A"



            // Blank photos are skipped. Invalid Base64 makes decode throw, which is reported
            // instead of crashing the screen. Bytes that are not an image give a null bitmap,
            // which clears the view.
            it.photo?.takeIf { photo -> !StringUtils.isBlank(photo) }?.let { photo ->
                try {
                    val decodedBytes = Base64.decode(photo, Base64.DEFAULT)
                    val imageBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                    binding!!.profileImage.setImageBitmap(imageBitmap)
                } catch (e: Exception) {
                    val exception = AppException(
                        getString(R.string.invalid_base64, "AadharDetails", e.message),
                        getString(R.string.invalid_base64_operation),
                        e
                    )
                    try {
                        // Tags the report with the stored user id.
                        val userId = PreferenceStore(AppContextHolder.appContext).getValue("userId")
                        Sentry.captureException(exception) { scope ->
                            scope.user = User().apply { id = userId }
                        }
                    } catch (ignored: Exception) {
                        // Failing to report the error must not break the screen
                    }
                }
            }




        }

        activity?.let {
            // Falls back to an empty label when no localized text is stored.
            binding!!.consentCheckBox.text =
                PreferenceStore(it).getLocalizedValue(
                    "CONFIRM_AADHAAR",
                    "CONFIRM_AADHAAR_PERMISSION"
                )
                        ?: ""
        }

        // Observers bound to viewLifecycleOwner stop at onDestroyView, so they never touch a
        // cleared binding.
        loanViewModel.initiateAadhaarViewResponse.observe(
            viewLifecycleOwner, ConfirmAadharCallback(this, 0)
        )

        loanViewModel.getStateResponse.observe(
            viewLifecycleOwner, ConfirmAadharCallback(this, 1)
        )

        loanViewModel.updateErrorMessageResponse.observe(
            viewLifecycleOwner, ConfirmAadharCallback(this,2))

        binding!!.continueButton.setOnClickListener {

            activity?.let { parent->
                val verifyDetails = EDAnalyticsEventElement("verifyDetails", context = parent)

                FlowManagerClass.set(EDAnalyticsEventElement(eventObj = verifyDetails,eventType = "continueBtnClicked",context = parent))
            }

                // Continue sends the current consent state with verifyOrIgnore = false.
                loanViewModel.processAadhaarVerifyRequest(isConsentVerified=binding!!.consentCheckBox.isChecked, verifyOrIgnore = false, authToken = authToken)



        }

        binding!!.verifyAadhaarText.setOnClickListener {

            activity?.let { parent->
                val verifyDetails = EDAnalyticsEventElement("verifyDetails", context = parent)

                FlowManagerClass.set(EDAnalyticsEventElement(eventObj = verifyDetails,eventType = "VERIFY_CLICKED",context=parent))
            }

            // The verify link always sends no consent and verifyOrIgnore = true.
            loanViewModel.processAadhaarVerifyRequest(isConsentVerified = false,verifyOrIgnore = true,authToken = authToken)

        }
    }


}

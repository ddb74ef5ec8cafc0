/*
 * Shows KYC details received as JSON in the "kyc_data" argument (name, masked Aadhaar number,
 * address and a base64 photo) and wires the consent checkbox, continue button and verify link.
 * onCreate reads the auth token, parses the argument with Gson and creates the loading dialog.
 * onCreateView inflates the layout, fails fast on any missing view and builds the binding.
 * onViewCreated then fills the views, observes three view model LiveData streams and attaches the
 * click listeners. The binding exists only between onCreateView and onDestroyView.
 */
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
import androidx.fragment.app.viewModels

import com.valvalor.R
import com.valvalor.models.KYCData
import com.valvalor.ui.LoanStepsActivity
import com.valvalor.viewmodel.ConfirmAadharViewModel
import com.google.gson.Gson
import io.sentry.Sentry
import io.sentry.protocol.User

/**
 * A Hilt fragment (HiltBaseFragment), which `by viewModels()` needs to build the Hilt-provided
 * view model.
 */
class AadhaarVerificationFragment : HiltBaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime;
     * the `binding!!` uses in onViewCreated rely on that order.
     */
    var _binding: AadhaarBinding? = null
    /**
     * Stays null when the "kyc_data" argument is absent, in which case onViewCreated leaves the
     * detail views as laid out.
     */
    private var kycData: KYCData? = null
    /**
     * Read from the "xcc-auth" preference in onCreate; it stays null if the fragment has no
     * activity at that point.
     */
    var authToken: String? = null
    val binding get() = _binding
    /**
     * Keeps the raw, unmasked number, or "N/A" when the KYC data has none; the screen only ever
     * shows the masked form.
     */
    var aadhaarNumber: String? = null


    val viewModel: ConfirmAadharViewModel by viewModels()

    /**
     * Created in onCreate, which runs before onDestroyView, so the lateinit is always set when it
     * is dismissed there.
     */
    lateinit var loadingDialog: LoadingDialog

    var timeOut = 3000L


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here, because the fragment manager adds the returned root to the container
        // itself.
        val view = inflater.inflate(R.layout.fragment_aadhaar_verification, container, false)

        // Fails when the inflated layout lacks a view the screen needs
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // A lookup that finds nothing aborts with the resource name in the message, instead of
        // failing later on a null view.
        val continueButton = ViewLookup.findChildViewById(view, R.id.btnContinue) as Button?
            ?: missingView(R.id.btnContinue)
        // Looked up only to require that it exists; this card and the status image are not kept in
        // the binding.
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
        loadingDialog.dismissDialog()
        // Dropping the binding lets the old views be collected while the fragment itself lives on,
        // for example on the back stack.
        _binding = null
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        authToken = activity?.let { PreferenceStore(it).getString("xcc-auth") }
        val googleAdvertisingId = activity?.let { PreferenceStore(it).getString("google_advertising_id") }

        val kycDataJson = arguments?.getString("kyc_data")
        // Malformed JSON makes Gson throw here, during onCreate.
        kycDataJson?.let { kycData = Gson().fromJson(it, KYCData::class.java) }

        // requireActivity() throws if the fragment is not attached when onCreate runs.
        loadingDialog = LoadingDialog(requireActivity(), 10)
    }





    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (activity as? LoanStepsActivity)?.let { parentActivity ->
            parentActivity.updateProgressBars(2)
            parentActivity.setTitleText(parentActivity.resources.getString(R.string.verify_your_details))
            parentActivity.setBackVisibility("", false)
        }

        kycData?.let {
            binding!!.nameText.text = it.name ?: "N/A"
            // Missing numbers pass the literal "N/A" through the masking helper.
            binding!!.aadhaarNumberText.text = MiscUtils.maskAccountNumber(it.aadhaarNumber  ?: "N/A")
            binding!!.addressText.text = it.address?.completeAddress ?: "N/A"

            aadhaarNumber = it.aadhaarNumber  ?: "N/A"



            // A null or blank photo leaves the image unchanged. Bad base64 makes Base64.decode
            // throw into the catch. Bytes that are not an image make decodeByteArray return null,
            // which clears the image view without an error.
            it.photo?.takeIf { photo -> !photo.isBlank() }?.let { photo ->
                try {
                    val decodedBytes = Base64.decode(photo, Base64.DEFAULT)
                    val imageBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                    binding!!.profileImage.setImageBitmap(imageBitmap)
                } catch (e: Exception) {
                    // The original exception is kept as the cause, so the report still shows where
                    // decoding failed.
                    val exception = BusinessLogicException(
                        getString(R.string.invalid_base64, "AadharDetails", e.message),
                        getString(R.string.invalid_base64_operation),
                        e
                    )
                    try {
                        // The stored user ID is set as the Sentry user, linking the report to the
                        // account.
                        val userId = PreferenceStore(AppUtils.appContext).getString("userId")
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
            // Falls back to an empty label when the preference lookup returns null.
            binding!!.consentCheckBox.text =
                PreferenceStore(it).getString(
                    "CONFIRM_AADHAAR",
                    "CONFIRM_AADHAAR_PERMISSION"
                )
                        ?: ""
        }

        // Observers are bound to viewLifecycleOwner, so they detach with the view. Each one shares
        // a single callback class with this fragment and a distinct index (0, 1, 2).
        viewModel.initiateAadhaarViewResponse.observe(
            viewLifecycleOwner, ObserverAdapter(26, ConfirmAadharCallback(this, 0))
        )

        viewModel.getStateResponse.observe(
            viewLifecycleOwner, ObserverAdapter(26, ConfirmAadharCallback(this, 1))
        )

        viewModel.updateErrorMessageResponse.observe(
            viewLifecycleOwner, ObserverAdapter(26, ConfirmAadharCallback(this, 2)))

        // Both listeners share one class, told apart by index 0 and 1.
        binding!!.continueButton.setOnClickListener(AadhaarClickListener(this, 0))

        binding!!.verifyAadhaarText.setOnClickListener(AadhaarClickListener(this, 1))
    }


}

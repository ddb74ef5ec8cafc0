/*
 * Shows identity details that arrive as JSON in the fragment arguments and lets the user confirm
 * the PAN. onCreate reads the auth token and parses the arguments. onCreateView builds the binding
 * by hand from the inflated layout. onViewCreated fills the text views, observes three view-model
 * responses and attaches click handlers. confirmPan sends the stored PAN with a status through the
 * view model, and the confirmPANResponse observer receives the reply. The binding is usable only
 * between onCreateView and onDestroyView.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.valvalor.R
import com.valvalor.databinding.FragmentPanDetailsBinding
import com.valvalor.models.ConfirmPanRequest
import com.valvalor.models.KYCData
import com.valvalor.ui.LoanStepsActivity
import com.valvalor.viewmodel.ConfirmPANViewModel
import com.google.gson.Gson

/**
 * Hilt fragment (HiltBaseFragment supplies its component and wraps its context).
 */
class PanDetailsFragment : HiltBaseFragment() {
    /**
     * Set when onCreateView returns and cleared in onDestroyView; the !! uses in onViewCreated
     * depend on that order.
     */
    var binding: FragmentPanDetailsBinding? = null
    /**
     * Null when the "kyc_data" argument is absent, in which case the detail views keep their
     * layout text.
     */
    var kycData: KYCData? = null
    var authToken: String? = null
    lateinit var loadingDialog: LoadingDialog
    /**
     * Holds the unmasked PAN, or "N/A", for the confirm request; it stays null when no KYC data
     * was supplied.
     */
    var pan: String? = null
    val viewModel: ConfirmPANViewModel by viewModels()
    var timeoutMillis: Long = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferenceStore = activity?.let { PreferenceStore(it, 6) }
        // Null when the fragment has no activity yet; confirmPan then refuses to send.
        authToken = preferenceStore?.getString("xcc-auth")
        activity?.let { PreferenceStore(it, 6).getString("google_advertising_id") }
        loadingDialog = LoadingDialog(requireActivity(), 10)
        // Retrieve data from arguments
        val kycDataJson = arguments?.getString("kyc_data")
        // Gson maps the JSON onto KYCData and throws on malformed JSON; a missing argument leaves
        // kycData null.
        kycData = kycDataJson?.let { Gson().fromJson(it, KYCData::class.java) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_pan_details, container, false)
        // Tracks which required view was not found
        var missingId = R.id.btnContinue
        val btnContinue = ViewLookup.findChildViewById(view, R.id.btnContinue) as Button?
        if (btnContinue != null) {
            missingId = R.id.cardCkycDetails
            // The card is only checked for presence and is not kept in the binding.
            if ((ViewLookup.findChildViewById(view, R.id.cardCkycDetails) as CardView?) != null) {
                missingId = R.id.tvVerifyAadhar
                val tvVerifyAadhar = ViewLookup.findChildViewById(view, R.id.tvVerifyAadhar) as TextView?
                if (tvVerifyAadhar != null) {
                    missingId = R.id.txtDOB
                    val txtDOB = ViewLookup.findChildViewById(view, R.id.txtDOB) as TextView?
                    if (txtDOB != null) {
                        missingId = R.id.txtGender
                        val txtGender = ViewLookup.findChildViewById(view, R.id.txtGender) as TextView?
                        if (txtGender != null) {
                            missingId = R.id.txtName
                            val txtName = ViewLookup.findChildViewById(view, R.id.txtName) as TextView?
                            if (txtName != null) {
                                missingId = R.id.txtPAN
                                val txtPAN = ViewLookup.findChildViewById(view, R.id.txtPAN) as TextView?
                                if (txtPAN != null) {
                                    // The layout root is assumed to be a ConstraintLayout; any
                                    // other root fails this cast.
                                    val root = view as ConstraintLayout
                                    val holder = FragmentPanDetailsBinding()
                                    holder.btnContinue = btnContinue
                                    holder.tvVerifyAadhar = tvVerifyAadhar
                                    holder.txtDOB = txtDOB
                                    holder.txtGender = txtGender
                                    holder.txtName = txtName
                                    holder.txtPAN = txtPAN
                                    binding = holder
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into a
        // readable name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        loadingDialog.dismissDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getActivity()
        // as? gives null under any other activity, so the title and back-button updates are then
        // skipped.
        val titleActivity = activity as? LoanStepsActivity
        titleActivity?.setTitleText(resources.getString(R.string.verify_your_details))
        val stepsActivity = activity as? LoanStepsActivity
        stepsActivity?.setBackVisibility("pan", true)
        kycData?.let { data ->
            (binding!!.txtName as TextView).text =
                listOfNotNull(data.firstName, data.middleName, data.lastName).joinToString(" ")
            (binding!!.txtGender as TextView).text = data.gender ?: "N/A"
            pan = data.pan ?: "N/A"
            (binding!!.txtPAN as TextView).text = MiscUtils.maskAccountNumber(data.pan ?: "N/A")
            (binding!!.txtDOB as TextView).text = data.dob ?: "N/A"
        }
        // The observers are bound to viewLifecycleOwner, so they stop with the view and are
        // registered again for each new view.
        viewModel.getStateResponse.observe(viewLifecycleOwner) { ConfirmPanAction(this, 0)(it as ApiResult) }
        viewModel.updateErrorMessageResponse.observe(viewLifecycleOwner) { ConfirmPanAction(this, 1)(it as ApiResult) }
        viewModel.confirmPANResponse.observe(viewLifecycleOwner) { ConfirmPanAction(this, 2)(it as ApiResult) }
        (binding!!.btnContinue as Button).setOnClickListener(PanDetailsClickListener(this, 0))
        (binding!!.tvVerifyAadhar as TextView).setOnClickListener(PanDetailsClickListener(this, 1))
    }

    fun confirmPan(status: String) {
        // Without a token, no request is built and a short toast is shown instead.
        if (authToken == null) {
            Toast.makeText(context, "Authentication token missing", Toast.LENGTH_SHORT).show()
            return
        }
        val request = ConfirmPanRequest().apply {
            // This may still be null or "N/A" when the KYC data lacked a PAN.
            pan = this@PanDetailsFragment.pan
            this.status = status
        }
        viewModel.confirmPAN(authToken!!, request)
    }
}

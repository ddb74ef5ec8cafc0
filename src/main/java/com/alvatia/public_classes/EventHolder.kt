package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.google.android.material.snackbar.Snackbar
import com.valvalor.R
import com.valvalor.models.ApplicationData
import com.valvalor.models.CustomerData
import com.valvalor.models.FullRequest
import com.valvalor.models.MetaOption
import com.valvalor.ui.LoanStepsActivity
import com.valvalor.viewmodel.PersonalDetailsViewModel

/**
 * The personal details step (step 4 of LoanStepsActivity): the form's choices come from
 * static-content (PersonalDetailsCallback 0), the e-mail is verified (1), and the submit
 * (PersonalInfoClickListener 0) asks the SDK for its request id before posting the form; the
 * state that comes back is routed (2, 3).
 */
class EventHolder : HiltBaseFragment() {
    var binding: PersonalDetailsBinding? = null
    var userId: String? = null
    lateinit var loadingDialog: LoadingDialog
    var timeoutMillis = 3000L
    var emailVerified = false
    var maritalStatusList: List<MetaOption> = emptyList()
    var employmentTypeList: List<MetaOption> = emptyList()
    var incomeRangeList: List<MetaOption> = emptyList()
    /** Reference names take letters and spaces, reference numbers digits (InputCharacterFilter). */
    val primaryValidator = Regex("[A-Za-z ]*")
    val secondaryValidator = Regex("[0-9]*")
    private val viewModel: PersonalDetailsViewModel by viewModels()

    fun viewModel(): PersonalDetailsViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = activity?.let { PreferenceStore(it).getString("xcc-auth") }
        loadingDialog = LoadingDialog(requireActivity(), 10)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_personal_details, container, false)
        binding = PersonalDetailsBinding(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? LoanStepsActivity)?.let {
            it.updateProgressBars(4)
            it.setTitleText(it.resources.getString(R.string.personal_details))
            it.setBackVisibility("", false)
        }
        binding!!.referenceNameInput.filters = arrayOf(InputCharacterFilter(this, 0))
        binding!!.referenceNumberInput.filters = arrayOf(InputCharacterFilter(this, 1))
        viewModel.getInitiateDummyDataResponse().observe(viewLifecycleOwner, ObserverAdapter(30, PersonalDetailsCallback(this, 0)))
        viewModel.getEmailStatusResponse().observe(viewLifecycleOwner, ObserverAdapter(30, PersonalDetailsCallback(this, 1)))
        viewModel.personalInfoResponse.observe(viewLifecycleOwner, ObserverAdapter(30, PersonalDetailsCallback(this, 2)))
        viewModel.getGetStateResponse().observe(viewLifecycleOwner, ObserverAdapter(30, PersonalDetailsCallback(this, 2)))
        viewModel.getUpdateErrorMessageResponse().observe(viewLifecycleOwner, ObserverAdapter(30, PersonalDetailsCallback(this, 3)))
        binding!!.verifyEmailButton.setOnClickListener(PersonalInfoClickListener(this, 1))
        binding!!.submitButton.setOnClickListener(PersonalInfoClickListener(this, 0))
        viewModel.getDummyData(userId)
    }

    /** The form as the server takes it, without the SDK's request id. */
    fun currentRequest(): FullRequest {
        val b = binding!!
        return FullRequest(
            CustomerData(
                email = b.emailInput.text.toString().trim(),
                maritalStatus = maritalStatusList.getOrNull(b.maritalStatusSpinner.selectedItemPosition)?.key,
                employmentType = employmentTypeList.getOrNull(b.employmentTypeSpinner.selectedItemPosition)?.key,
                monthlyIncome = incomeRangeList.getOrNull(b.incomeRangeSpinner.selectedItemPosition)?.value,
                relation = b.relationSpinner.selectedItem as String?,
                referenceName = b.referenceNameInput.text.toString().trim(),
                referenceNumber = b.referenceNumberInput.text.toString().trim(),
                referenceRelation = b.referenceRelationSpinner.selectedItem as String?
            ),
            ApplicationData(b.loanPurposeSpinner.selectedItem as String?)
        )
    }

    fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun showError(message: String?) {
        binding?.let { Snackbar.make(it.root, message ?: "", Snackbar.LENGTH_LONG).show() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingDialog.dismissDialog()
        binding = null
    }
}

/*
 * A PAN entry screen that checks the number as it is typed, sends it, then polls customer state
 * and hands the result to WorkflowNavigator for routing. A button click calls updatePAN. A
 * successful update schedules getState after retryDelayMillis. A successful state resets the delay
 * and routes onward. A state error either polls again or reports the fetch-pan step through
 * updateErrorMessage, whose result is shown as a toast. onCreate must run before onViewCreated,
 * because it creates loadingDialog and reads authToken, and all three observers use both.
 */
package com.alvatia.public_classes

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels

import com.valvalor.R
import com.valvalor.databinding.FragmentPanVerificationBinding
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.UpdatePANRequest
import com.valvalor.ui.LoanStepsActivity
import com.valvalor.utils.WorkflowNavigator
import com.valvalor.viewmodel.PanVerificationViewModel
import com.google.gson.JsonSyntaxException

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PanVerificationFragment : HiltBaseFragment() {

    /**
     * Scoped to this fragment, so the view model and its LiveData outlive view recreation within
     * the fragment.
     */
    private val viewModel: PanVerificationViewModel by viewModels()

    /**
     * lateinit and created in onCreate, so it exists before any observer or onDestroyView touches
     * it.
     */
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access relies on that
     * window.
     */
    var binding: FragmentPanVerificationBinding? = null


    /**
     * The value confirm-pan makes onViewCreated forward at once to PanDetailsFragment.
     */
    var redirection: String? = null

    /**
     * Null when there is no activity; updatePAN then gets an empty string, while getState and
     * updateErrorMessage get null.
     */
    private var authToken: String? = null

    /**
     * This delay is shared by the update and state observers and passed to WorkflowNavigator;
     * state errors overwrite it by code, and a state success sets it back to 3000.
     */
    var retryDelayMillis: Long = 3000 // Initial retry delay in milliseconds


    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentPanVerificationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any dialog still showing so it does not stay up once the view is gone.
        loadingDialog.dismissDialog()
        // Drops the reference to the destroyed views; any later binding!! access would throw.
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before any view exists, so the observers registered in onViewCreated can show and
        // dismiss it.
        loadingDialog = LoadingDialog(requireActivity(), 10)

        // Redirection target passed in the arguments
        redirection = arguments?.getString("redirection")

        authToken =
            activity?.let { PreferenceStore(it, 6).getString("xcc-auth") }

        activity?.let { PreferenceStore(it, 6).getString("google_advertising_id") }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Only a LoanStepsActivity host gets the title and the hidden back control; other hosts
        // are left unchanged.
        if (activity is LoanStepsActivity) {
            (activity as LoanStepsActivity).apply {
                setTitleText(resources.getString(R.string.enter_pan_card_detail))
                setBackVisibility("", false)
            }
        }

        activity?.let {
            // A null result leaves the checkbox label empty instead of failing.
            val checkboxLabel = PreferenceStore(it, 6)
                .getString("ENTER_PAN", "FETCH_PAN_PERMISSION")
            binding!!.cbAgreeTerms.text = checkboxLabel ?: ""
        }

        viewModel.updatePANResponse.observe(viewLifecycleOwner) {
            // Content that is null or of another type matches no branch and is ignored.
            when (val it = (it as Event<*>).getContentIfNotHandled()) {
                is LoadingEvent -> {
                    loadingDialog.showDialog()
                }

                is SuccessResult -> {
                    loadingDialog.dismissDialog()
                    // After a successful update, state is fetched on the main thread after
                    // retryDelayMillis, which is 3000 unless an earlier state error changed it.
                    Handler(Looper.getMainLooper()).postDelayed({

                        loadingDialog.dismissDialog()
                        viewModel.getState(authToken)

                    }, retryDelayMillis)
                }

                is ApiError -> {
                    loadingDialog.dismissDialog()
                    ViewUtils.showToast(requireContext(), it.responseMessage.toString())
                }
            }
        }

        viewModel.getStateResponse.observe(viewLifecycleOwner) {
            when (val it = (it as Event<*>).getContentIfNotHandled()) {
                is LoadingEvent -> {
                    loadingDialog.showDialog()
                }

                is SuccessResult -> {
                    // Reset before routing, so the navigator always receives 3000 whatever delay
                    // an earlier error had set.
                    retryDelayMillis = 3000
                    loadingDialog.dismissDialog()
                    try {
                        WorkflowNavigator.routeResourceFromFragment(it, authToken, null, this@PanVerificationFragment, LoadingDialog(22, viewModel, this@PanVerificationFragment), retryDelayMillis)
                    } catch (e: JsonSyntaxException) {
                        Log.e("JSON_PARSE_ERROR", "Failed to parse JSON response: ${e.message}", e)
                        ViewUtils.showToast(requireContext(), "Invalid response format")
                        // A parse failure is reported under the fetch-pan step, and the third
                        // observer shows the reply.
                        viewModel.updateErrorMessage(authToken, "fetch-pan")
                    }
                }

                is ApiError -> {
                    // Adjust retry delay based on the error response code
                    retryDelayMillis = when (it.responseMessage?.toIntOrNull()) {
                        in 400..499 -> 5000  // If 4xx client error, increase delay to 5 seconds
                        in 500..599 -> 10000  // If 5xx server error, increase delay to 10 seconds
                        else -> 15000  // Default delay for other cases (e.g., unknown errors)
                    }

                    // The error text read as an integer picks the delay, for example 404 gives
                    // 5000, 502 gives 10000, and null or non-numeric text gives 15000. Only the
                    // 15000 case fetches state again; client and server codes report the error
                    // instead.
                    if (retryDelayMillis == 15000.toLong()) {
                        loadingDialog.dismissDialog()
                        // Each further error with non-numeric text repeats this wait, so polling
                        // goes on until a success or a numeric code.
                        Handler(Looper.getMainLooper()).postDelayed({
                            viewModel.getState(authToken)
                        }, retryDelayMillis)
                    } else {
                        loadingDialog.dismissDialog()
                        viewModel.updateErrorMessage(authToken, "fetch-pan")
                    }

                }


            }
        }


        // Loading events do nothing here; the dialog is only dismissed when a result arrives.
        viewModel.updateErrorMessageResponse.observe(viewLifecycleOwner) {
            when (val it = (it as Event<*>).getContentIfNotHandled()) {
                is LoadingEvent -> {

                }

                is SuccessResult -> {
                    loadingDialog.dismissDialog()
                    // Reads the module error message only when the data is a
                    // CustomerStateResponse.
                    ViewUtils.showToast(requireContext(), (it.data as? CustomerStateResponse)?.response?.data?.module?.error?.message.toString())
                }

                is ApiError -> {
                    loadingDialog.dismissDialog()
                    ViewUtils.showToast(requireContext(), it.responseMessage.toString())
                }
            }
        }



        // The redirect is placed after the observers are registered and passes kyc_data through,
        // marking the origin as fragment.
        if (redirection == "confirm-pan") {

            val bundle = Bundle()
            val kycdata = arguments?.getString("kyc_data")
            bundle.putString("kyc_data", kycdata)
            bundle.putString("redirect_from_fragment", "fragment")

            val fragment = PanDetailsFragment()
            fragment.arguments = bundle

            // The back stack entry lets back navigation return to this screen.
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .addToBackStack(null)
                .commit()

        }

        // The text watcher below enables the button only for a complete valid PAN; the consent
        // checkbox is checked here at click time.
        binding!!.btnVerifyPan.setOnClickListener {
            if (binding!!.cbAgreeTerms.isChecked) {
                viewModel.updatePAN(authToken.orEmpty(), UpdatePANRequest(binding!!.etPanNumber.text.toString().trim()))
            } else {
                ViewUtils.showToast(
                    requireContext(),
                    resources.getString(R.string.please_accept_terms_and_condition)
                )
            }

        }

        // Allow only valid input
        binding!!.etPanNumber.filters = arrayOf(InputFilter.AllCaps(), InputFilter { source, _, _, dest, dstart, dend ->
            val newInput = StringBuilder(dest).replace(dstart, dend, source.toString()).toString()

            // Builds the text as it would read after the edit and keeps it only if it is a prefix
            // of the PAN shape: up to five letters, then up to four digits, then an optional
            // letter. For example, ABCDE12 passes, but AB1 fails and is dropped. AllCaps comes
            // first in the array, so lowercase input is uppercased before this check.
            if (newInput.isEmpty() || newInput.matches(Regex("^([A-Z]{0,5}|[A-Z]{5}[0-9]{0,4}[A-Z]?)$"))) {
                // A null return keeps the edit as typed.
                return@InputFilter null // Accept input
            } else {
                // An empty replacement discards the inserted text.
                return@InputFilter "" // Reject invalid input
            }
        })

        // Runs after each change and enables the button only for exactly five letters, four digits
        // and one letter, such as ABCDE1234F.
        binding!!.etPanNumber.addTextChangedListener { editable ->
            val pan = editable.toString().trim().replace(" ", "") // Remove all spaces
            val regex = "[A-Z]{5}[0-9]{4}[A-Z]{1}" // Regex pattern for validation

            val isValidLength = pan.length == 10 // Ensure PAN is exactly 10 characters
            val isValidPan = isValidLength && pan.matches(regex.toRegex())

            binding!!.btnVerifyPan.isEnabled = isValidPan

            // Provide feedback regarding invalid input
            if (pan.isNotEmpty() && editable.toString().length > 9 && !isValidPan) {
                // The warning waits until the raw text is longer than nine characters, so partial
                // entries stay silent.
                Toast.makeText(requireContext(), "Invalid PAN format", Toast.LENGTH_SHORT).show()
            }
        }


    }


}

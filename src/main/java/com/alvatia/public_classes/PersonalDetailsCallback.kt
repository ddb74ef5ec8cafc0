/*
 * Reacts to one API result event for a personal details screen, with the handling picked by the
 * mode given at construction. Each branch takes the event's content, casts it to ApiResult and
 * switches on SuccessResult, ApiError or LoadingEvent. A loading result shows the holder's dialog,
 * and success and error results in modes 0 and 1 dismiss it. Mode 0 fills the form's spinners from
 * loan metadata and keeps the option lists on the holder, and mode 1 locks the email field once it
 * is verified. Every other mode hands the result to WorkflowNavigator; mode 3 does so without
 * first updating the holder's timeout.
 */
package com.alvatia.public_classes

import android.widget.ArrayAdapter
import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.EmailValidationResponse
import com.valvalor.models.LoanMetaDataResponse
import com.valvalor.utils.WorkflowNavigator

/**
 * holder serves as both state store and UI host: its binding, dialog, lists and flags are read and
 * written here. Its binding is reached through !!, so every result in modes 0 and 1 expects the
 * view to be bound.
 */
class PersonalDetailsCallback(
    val holder: EventHolder,
    val mode: Int
) : ActionCallback {

    /**
     * An argument that is not an Event throws ClassCastException at the cast below, and a null
     * content makes every branch do nothing.
     */
    override fun invoke(arg: Any?) {
        // Only the Event type is checked at runtime; its content is cast to ApiResult when taken.
        val outcome = arg as Event<*>

        // mode never changes after construction, so one instance always takes the same branch; 2
        // and any unlisted value fall into else.
        when (mode) {
            // Metadata Request Mode
            0 -> {
                (outcome.getContentIfNotHandled() as ApiResult?)?.let { result ->
                    when (result) {
                        is SuccessResult -> {
                            // The dialog is dismissed before the data is read, so it also closes
                            // when the metadata carries no data and no spinner is filled.
                            holder.loadingDialog.dismissDialog()
                            (result.data as LoanMetaDataResponse).data?.let { meta ->
                                holder.maritalStatusList = meta.maritalStatus
                                // The adapter shows only each entry's value text; because map
                                // keeps order, a spinner position is the same index in the list
                                // stored on the holder just above.
                                ArrayAdapter(
                                    holder.requireContext(),
                                    R.layout.spinner_item_value,
                                    meta.maritalStatus.map { it.value }
                                ).apply {
                                    // The closed spinner uses the app's item layout, while the
                                    // opened list uses the platform dropdown layout.
                                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                    holder.binding!!.maritalStatusSpinner.setAdapter(this)
                                }

                                holder.employmentTypeList = meta.employmentType
                                ArrayAdapter(
                                    holder.requireContext(),
                                    R.layout.spinner_item_value,
                                    meta.employmentType.map { it.value }
                                ).apply {
                                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                    holder.binding!!.employmentTypeSpinner.setAdapter(this)
                                }

                                // The list is stored first because the adapter below maps
                                // holder.incomeRangeList rather than meta.
                                holder.incomeRangeList = meta.monthlyIncomeRange
                                ArrayAdapter(
                                    holder.requireContext(),
                                    R.layout.spinner_item_value,
                                    holder.incomeRangeList.map { it.value }
                                ).apply {
                                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                    holder.binding!!.incomeRangeSpinner.setAdapter(this)
                                    // Only the income range spinner gets a selection listener, and
                                    // a new SpinnerListener is attached each time metadata
                                    // arrives.
                                    holder.binding!!.incomeRangeSpinner.setOnItemSelectedListener(SpinnerListener())
                                }

                                // Loan purposes go to the adapter as they are, and no copy is kept
                                // on the holder.
                                ArrayAdapter(
                                    holder.requireContext(),
                                    R.layout.spinner_item_value,
                                    meta.loanPurpose
                                ).apply {
                                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                    holder.binding!!.loanPurposeSpinner.setAdapter(this)
                                }

                                // The relation choices are fixed in code rather than taken from
                                // the metadata; this one list backs two separate adapters, one per
                                // spinner.
                                listOf("Father", "Mother", "Friend", "Spouse", "Sibling", "Others").let { relations ->
                                    ArrayAdapter(holder.requireContext(), R.layout.spinner_item_value, relations).apply {
                                        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                        holder.binding!!.relationSpinner.setAdapter(this)
                                    }
                                    ArrayAdapter(holder.requireContext(), R.layout.spinner_item_value, relations).apply {
                                        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                        holder.binding!!.referenceRelationSpinner.setAdapter(this)
                                    }
                                }
                            }
                        }
                        is ApiError -> {
                            holder.loadingDialog.dismissDialog()
                            // A null message falls back to a fixed text.
                            holder.showError(result.responseMessage ?: "Unknown error")
                        }
                        is LoadingEvent -> {
                            // The dialog stays up until a success or error result for this mode
                            // dismisses it.
                            holder.loadingDialog.showDialog()
                        }
                    }
                }
            }

            // Email Verification Mode
            1 -> {
                (outcome.getContentIfNotHandled() as ApiResult?)?.let { result ->
                    when (result) {
                        is SuccessResult -> {
                            holder.loadingDialog.dismissDialog()
                            // A success in this mode has to carry an EmailValidationResponse, or
                            // the cast throws.
                            val resp = result.data as EmailValidationResponse

                            // Comparing with true sends a null isVerified down the same path as
                            // false.
                            if (resp.isVerified == true) {
                                holder.emailVerified = true
                                // Disabling the field, removing its focus and hiding its cursor
                                // stops the verified address from being edited; the button is
                                // disabled and shows the verified text.
                                holder.binding!!.apply {
                                    emailInput.isEnabled = false
                                    emailInput.isFocusable = false
                                    emailInput.isCursorVisible = false
                                    verifyEmailButton.isEnabled = false
                                    verifyEmailButton.text = holder.resources.getString(R.string.verifed)
                                }
                            } else {
                                holder.showError(holder.resources.getString(R.string.invalid_email))
                                // Re-enabling the button lets the user try the verification again.
                                holder.binding!!.verifyEmailButton.isEnabled = true
                            }
                        }
                        is ApiError -> {
                            holder.loadingDialog.dismissDialog()
                            // On an error the button is re-enabled as well, so another attempt is
                            // possible.
                            holder.binding!!.verifyEmailButton.isEnabled = true
                            holder.showError(result.responseMessage)
                        }
                        is LoadingEvent -> {
                            holder.loadingDialog.showDialog()
                        }
                    }
                }
            }

            // Route Resolve Mode without a timeout update
            3 -> {
                (outcome.getContentIfNotHandled() as ApiResult?)?.let { result ->
                    val model = holder.viewModel()
                    // The callbacks ask again for the customer state under the same token when
                    // the navigator retries.
                    WorkflowNavigator.routeResourceFromFragment(
                        result, holder.userId, holder.loadingDialog, holder,
                        LoadingDialog(20, model, holder), holder.timeoutMillis
                    )
                }
            }

            // Route Resolve Mode (mode 2 and any other value)
            else -> {
                (outcome.getContentIfNotHandled() as ApiResult?)?.let { result ->
                    if (result is SuccessResult) {
                        // Update timeout based on module data if available
                        val timeoutVal = (result.data as CustomerStateResponse).response?.data?.module?.timeout
                        // Example: a module timeout of 5000 stores 5000, and a null response,
                        // data, module or timeout stores 3000. Only successes change it; errors
                        // and loading keep the previous value.
                        holder.timeoutMillis = timeoutVal ?: 3000L
                    }
                    val model = holder.viewModel()
                    // Every result type is forwarded here, not only successes, together with the
                    // timeout as it stands after the update above.
                    WorkflowNavigator.routeResourceFromFragment(
                        result, holder.userId, holder.loadingDialog, holder,
                        LoadingDialog(20, model, holder), holder.timeoutMillis
                    )
                }
            }
        }
    }
}

/*
 * Drives the OTP entry step through the shared Repository: resending the code, submitting it,
 * fetching state, recording an error message and updating the customer workflow. Each action has
 * its own private MutableLiveData exposed as read-only LiveData. Each action launches a coroutine
 * in viewModelScope that first sets LoadingEvent and then sets the repository's result on that
 * same stream. Because the streams are separate, a resend in flight does not hide a submit result.
 * Calls to the same action may overlap, and the one that finishes later supplies the last value
 * observed.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.MobileNumberRequest
import com.valvalor.models.SubmitOTPRequest
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

class OTPViewModel(private val otpRepository: Repository) : BaseViewModel() {

    private val _otpResponse = MutableLiveData<Any>()
    val otpResponse: LiveData<Any>
        get() = _otpResponse

    private val _resendOtpResponse = MutableLiveData<Any>()
    val resendOtpResponse: LiveData<Any>
        get() = _resendOtpResponse

    private val _getStateResponse = MutableLiveData<Any>()
    val getStateResponse: LiveData<Any>
        get() = _getStateResponse

    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    val updateErrorMessageResponse: LiveData<Any>
        get() = _updateErrorMessageResponse

    private val _updateCustomerWorkFlowResponse = MutableLiveData<Any>()
    val updateCustomerWorkFlowResponse: LiveData<Any>
        get() = _updateCustomerWorkFlowResponse

    fun resendOTP(mobileNumberRequest: MobileNumberRequest) {
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so assigning value directly is allowed here.
            // The coroutine is cancelled if the ViewModel is cleared before the repository
            // returns.
            _resendOtpResponse.value = LoadingEvent
            val result = otpRepository.sendOtp(mobileNumberRequest)
            _resendOtpResponse.value = result
        }
    }

    fun sendOTP(submitOTPRequest: SubmitOTPRequest) {
        viewModelScope.launch {
            _otpResponse.value = LoadingEvent
            val result = otpRepository.submitOtp(submitOTPRequest)
            _otpResponse.value = result
        }
    }

    /**
     * requestId may be null and is handed to the repository unchanged.
     */
    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            val result = otpRepository.getState(requestId)
            _getStateResponse.value = result
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            val result = otpRepository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = result
        }
    }

    fun updateCustomerWorkFlow(requestId: String?) {
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.value = LoadingEvent
            val result = otpRepository.updateCustomerWorkFlow(requestId)
            _updateCustomerWorkFlowResponse.value = result
        }
    }
}

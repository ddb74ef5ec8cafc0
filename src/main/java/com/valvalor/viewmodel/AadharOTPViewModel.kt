/*
 * Exposes the Aadhaar OTP request and two status calls as LiveData. Each method launches a
 * viewModelScope coroutine that sets a loading marker on its own private MutableLiveData, waits
 * for the repository and then stores the result there. Observers read the results through LiveData
 * views.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.ConfirmAadharOTPRequest
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import com.alvatia.public_classes.postResult
import kotlinx.coroutines.launch

class AadharOTPViewModel(
    private val otpRepository: Repository
) : BaseViewModel() {
    /**
     * Written only by initiateAadhar, which sends its request to initiateAadhaarOtp and starts
     * each call with an Event-wrapped marker.
     */
    private val _initiateAadhaarOTPResponse = MutableLiveData<Any?>()

    val initiateAadhaarOTPResponse: LiveData<Any?>
        get() = _initiateAadhaarOTPResponse

    private val _getStateResponse = MutableLiveData<Any?>()

    val getStateResponse: LiveData<Any?> get() = _getStateResponse

    fun getState(requestId: String?) {
        viewModelScope.launch {
            // This runs on the main dispatcher, so active observers see the bare LoadingEvent
            // before the repository result overwrites it.
            _getStateResponse.value = LoadingEvent
            _getStateResponse.value = otpRepository.getState(requestId)
        }
    }

    private val _updateErrorMessageResponse = MutableLiveData<Any?>()
    val updateErrorMessageResponse: LiveData<Any?> get() = _updateErrorMessageResponse

    fun initiateAadhar(
        token: String,
        confirmAadharOTPRequest:
        ConfirmAadharOTPRequest
    ) {
        viewModelScope.launch {
            _initiateAadhaarOTPResponse.value = Event(LoadingEvent)
            val result =
                otpRepository.initiateAadhaarOtp(
                    token,
                    confirmAadharOTPRequest
                )
            postResult(
                result,
                _initiateAadhaarOTPResponse
            )
        }
    }

    /**
     * Calls that overlap each write to this stream, and the one that returns last sets the final
     * value.
     */
    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            _updateErrorMessageResponse.value =
                otpRepository.updateErrorMessage(requestId, message)
        }
    }
}

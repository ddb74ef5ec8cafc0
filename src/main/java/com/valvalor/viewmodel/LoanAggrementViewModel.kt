package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.SubmitDocumentOTP
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.Event
import androidx.lifecycle.MutableLiveData
import com.alvatia.public_classes.Repository
import com.alvatia.public_classes.postResult
import kotlinx.coroutines.launch

/**
 * The OTP and agreement-letter calls wrap loading in Event and hand results to ResultDispatcher.
 * getState, submitOTP and updateErrorMessage store bare LoadingEvent and raw results. Observers must
 * unwrap each field by its own form.
 */
class LoanAggrementViewModel(private val otpRepository: Repository): BaseViewModel(){
    private val _initiateOTPResponse = MutableLiveData<Any>()
    private val _submitOTPResponse = MutableLiveData<Any>()
    private val _getStateResponse = MutableLiveData<Any>()
    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    private val _initiateAggrementLetterResponse = MutableLiveData<Any>()

    fun generateOTP(token: String?) {
        viewModelScope.launch {
            // loading event first, then the result is handed to the live data
            _initiateOTPResponse.value = Event(LoadingEvent)
            val result = otpRepository.generateDocSigningOtp(token)
            postResult(result, _initiateOTPResponse)
        }
    }

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            _getStateResponse.value = otpRepository.getState(requestId)
        }
    }

    fun submitOTP(token: String,submitOTPRequest: SubmitDocumentOTP) {
        viewModelScope.launch {
            // This is set before the repository call, so observers hold LoadingEvent while the OTP
            // submission is pending. Overlapping submits may finish in any order, and the last
            // write wins.
            _submitOTPResponse.value = LoadingEvent
            _submitOTPResponse.value = otpRepository.submitOTP(token,submitOTPRequest)
        }

    }
    fun updateErrorMessage(requestId: String?,message:String){
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            _updateErrorMessageResponse.value = otpRepository.updateErrorMessage(requestId,message)
        }
    }
    fun initiateAggrementLetter(token: String?) {
        viewModelScope.launch {
            _initiateAggrementLetterResponse.value = Event(LoadingEvent)
            val result = otpRepository.initiateAggrementLetter(token)
            postResult(result, _initiateAggrementLetterResponse)
        }
    }
    /**
     * Only these read-only views are exposed, so the private mutable fields are written by this
     * class alone.
     */
    val initiateAggrementLetterResponse: LiveData<Any> get() = _initiateAggrementLetterResponse
    val getStateResponse: LiveData<Any> get() = _getStateResponse
    val initiateOTPResponse: LiveData<Any> get() = _initiateOTPResponse
    val submitOTPResponse: LiveData<Any> get() = _submitOTPResponse
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse
}

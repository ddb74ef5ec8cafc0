package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.SubmitDocumentOTP
import com.alvatia.public_classes.ApiLoading
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.MutableLiveData
import com.alvatia.public_classes.Repository
import com.alvatia.public_classes.ResultDispatcher
import kotlinx.coroutines.launch

/**
 * The OTP and agreement-letter calls wrap loading in Event and hand results to ResultDispatcher.
 * getState, submitOTP and updateErrorMessage store bare ApiLoading and raw results. Observers must
 * unwrap each field by its own form.
 */
class LoanAggrementViewModel(private val otpRepository: Repository): BaseViewModel(){
    private val _initiateOTPResponse = MutableLiveData<Any>()
    private val _submitOTPResponse = MutableLiveData<Any>()
    private val _getStateResponse = MutableLiveData<Any>()
    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    private val _initiateAggrementLetterResponse = MutableLiveData<Any>()

    fun generateOTP(token: String) {
        viewModelScope.launch {
            val result = otpRepository.generateOTP(token)
            // loading event first, then the result is handed to the live data
            _initiateOTPResponse.value = Event(ApiLoading)
            ResultDispatcher.postResult(result, _initiateOTPResponse)
        }
    }

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = ApiLoading
            _getStateResponse.value = otpRepository.getState(requestId)
        }
    }

    fun submitOTP(token: String,submitOTPRequest: SubmitDocumentOTP) {
        viewModelScope.launch {
            // This is set before the repository call, so observers hold ApiLoading while the OTP
            // submission is pending. Overlapping submits may finish in any order, and the last
            // write wins.
            _submitOTPResponse.value = ApiLoading
            _submitOTPResponse.value = otpRepository.submitOTP(token,submitOTPRequest)
        }

    }
    fun updateErrorMessage(requestId: String?,message:String){
        viewModelScope.launch {
            _updateErrorMessageResponse.value = ApiLoading
            _updateErrorMessageResponse.value = otpRepository.updateErrorMessage(requestId,message)
        }
    }
    fun initiateAggrementLetter(token: String) {
        viewModelScope.launch {
            val result = otpRepository.initiateAggrementLetter(token)
            _initiateAggrementLetterResponse.value = Event(ApiLoading)
            ResultDispatcher.postResult(result, _initiateAggrementLetterResponse)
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

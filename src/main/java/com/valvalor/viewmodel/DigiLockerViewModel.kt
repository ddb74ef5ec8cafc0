/*
 * Drives the Aadhaar-via-DigiLocker screen. Each public method launches a coroutine in
 * viewModelScope, sets its own LiveData to a loading marker, calls one Repository method and
 * publishes what it returns. Observers read results through read-only getters. Values are typed
 * Any, so an observer must check whether it got the loading marker or a repository result before
 * using it.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.FetchAadharRequest
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import com.alvatia.public_classes.postResult
import kotlinx.coroutines.launch

class DigiLockerViewModel(private val otpRepository: Repository) : BaseViewModel() {
    private val _initiateAadhaarResponse = MutableLiveData<Any>()
    private val _getStateResponse = MutableLiveData<Any>()
    private val _updateErrorMessageResponse = MutableLiveData<Any>()

    private val _updateRefreshCaptchaResponse = MutableLiveData<Any>()
    val updateRefreshCaptchaResponse: LiveData<Any> get() = _updateRefreshCaptchaResponse

    fun getRefereshcaptcha(requestId: String?) {
        viewModelScope.launch {
            // The loading marker is published before the repository call so the UI can show
            // progress. Setting value directly works because viewModelScope runs on the main
            // thread by default.
            _updateRefreshCaptchaResponse.value = LoadingEvent
            val response = otpRepository.refreshCaptcha(requestId)
            _updateRefreshCaptchaResponse.value = response
        }
    }


    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            val response = otpRepository.getState(requestId)
            _getStateResponse.value = response
        }
    }

    val getStateResponse: LiveData<Any> get() = _getStateResponse
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse
    val initiateAadhaarResponse: LiveData<Any> get() = _initiateAadhaarResponse

    fun initiateAadhar(
        token: String,
        fetchAadharRequest: FetchAadharRequest
    ) {
        viewModelScope.launch {
            // Unlike the other methods, the loading marker is wrapped in Event and the result goes
            // through postResult, so observers of this stream get a different loading shape than
            // the plain LoadingEvent used elsewhere.
            _initiateAadhaarResponse.value = Event(LoadingEvent)
            val response = otpRepository.initiateAadhaar(token, fetchAadharRequest)
            postResult(response, _initiateAadhaarResponse)
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            val response = otpRepository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = response
        }
    }
}

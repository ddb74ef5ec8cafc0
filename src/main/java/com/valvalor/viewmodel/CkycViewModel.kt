/*
 * Gives the UI the CKYC OTP calls: each public method launches a coroutine in viewModelScope, puts
 * a loading marker into its own LiveData stream, then replaces it with the repository's answer.
 * The OTP-generation path wraps the marker in Event and passes the result to postResult, while the
 * other three calls store the marker and the repository value directly. A separate openUrl stream
 * holds a URL until resetUrl sets it back to null. Repeated calls each start a new coroutine
 * without cancelling earlier ones, so whichever finishes last sets the stream.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.OtpVerifyRequest
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.Repository
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.postResult
import kotlinx.coroutines.launch

class CkycViewModel(private val repository: Repository) : BaseViewModel() {

    /**
     * Each stream is typed Any? because it holds LoadingEvent while a call runs and then whatever
     * the repository returns, so observers must check the type.
     */
    private val _initiateOTPResponse = MutableLiveData<Any?>()
    val initiateOTPResponse: LiveData<Any?>
        get() = _initiateOTPResponse

    private val _submitOTPResponse = MutableLiveData<Any?>()
    val submitOTPResponse: LiveData<Any?>
        get() = _submitOTPResponse

    private val _getStateResponse = MutableLiveData<Any?>()
    val getStateResponse: LiveData<Any?>
        get() = _getStateResponse

    private val _updateErrorMessageResponse = MutableLiveData<Any?>()
    val updateErrorMessageResponse: LiveData<Any?>
        get() = _updateErrorMessageResponse

    private val _openUrl = MutableLiveData<String?>()
    val openUrl: LiveData<String?>
        get() = _openUrl

    /**
     * Both this and setOpenUrl assign .value, which LiveData only allows on the main thread, so
     * callers must be on it.
     */
    fun resetUrl() {
        _openUrl.value = null
    }

    fun setOpenUrl(url: String) {
        _openUrl.value = url
    }

    /**
     * Here the loading marker is wrapped in Event, so observers see Event(LoadingEvent) on this
     * stream but a bare LoadingEvent on the other three.
     */
    fun generateOTP(token: String) {
        viewModelScope.launch {
            _initiateOTPResponse.value = (Event(LoadingEvent))
            val result = repository.generateOTP(token)
            postResult(result, _initiateOTPResponse)
        }
    }

    fun submitOTP(token: String, submitOTPRequest: OtpVerifyRequest) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so value can be set directly here.
            // LoadingEvent stays until the suspend call returns.
            _submitOTPResponse.value = (LoadingEvent)
            _submitOTPResponse.value = (repository.submitOTP(token, submitOTPRequest))
        }
    }

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = (LoadingEvent)
            _getStateResponse.value = (repository.getState(requestId))
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = (LoadingEvent)
            _updateErrorMessageResponse.value = (repository.updateErrorMessage(requestId, message))
        }
    }
}

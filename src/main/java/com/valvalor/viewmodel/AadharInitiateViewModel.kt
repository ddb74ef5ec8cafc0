/*
 * Exposes four repository calls to a screen as LiveData streams. Each public method launches a
 * coroutine in viewModelScope that first sets a loading marker on its private MutableLiveData and
 * then replaces it with what the repository returns. Observers only get the read-only LiveData
 * views. No state is shared between the streams, so the calls can be made in any order.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.FetchAadharRequest
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import com.alvatia.public_classes.postResult
import kotlinx.coroutines.launch

class AadharInitiateViewModel(
    private val otpRepository: Repository
) : BaseViewModel() {
    /**
     * Typed Any? so one stream can hold both the LoadingEvent marker and the refreshCaptcha
     * result.
     */
    private val _updateRefreshCaptchaResponse = MutableLiveData<Any?>()
    val updateRefreshCaptchaResponse: LiveData<Any?> get() = _updateRefreshCaptchaResponse

    fun getRefereshcaptcha(requestId: String?) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed,
            // and active observers see the marker before the result replaces it.
            _updateRefreshCaptchaResponse.value = LoadingEvent
            _updateRefreshCaptchaResponse.value = otpRepository.refreshCaptcha(requestId)
        }
    }

    private val _initiateAadhaarResponse = MutableLiveData<Any?>()
    val initiateAadhaarResponse: LiveData<Any?> get() = _initiateAadhaarResponse

    private val _getStateResponse = MutableLiveData<Any?>()

    val getStateResponse: LiveData<Any?> get() = _getStateResponse

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            _getStateResponse.value = otpRepository.getState(requestId)
        }
    }

    private val _updateErrorMessageResponse = MutableLiveData<Any?>()

    val updateErrorMessageResponse: LiveData<Any?> get() = _updateErrorMessageResponse

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            _updateErrorMessageResponse.value =
                otpRepository.updateErrorMessage(requestId, message)
        }
    }

    fun initiateAadhar(
        token: String,
        fetchAadharRequest:
        FetchAadharRequest
    ) {
        // Calling again before the first call returns starts a second coroutine on the same
        // LiveData, and whichever finishes last leaves its value.
        viewModelScope.launch {
            // Unlike the other three streams, the loading marker here is wrapped in Event.
            _initiateAadhaarResponse.value = Event(LoadingEvent)
            val result =
                otpRepository.initiateAadhaar(
                    token,
                    fetchAadharRequest
                )
            // Unlike the other streams, the result goes through postResult rather than a direct
            // assignment.
            postResult(
                result,
                _initiateAadhaarResponse
            )
        }
    }
}

/*
 * Submits a PAN update, fetches request state and records an error message through the Repository,
 * each publishing to its own read-only LiveData. Unlike the other view models, these streams get
 * their loading marker wrapped in Event. The repository result is handed to postResult together
 * with the target stream rather than being assigned directly.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.UpdatePANRequest
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import androidx.lifecycle.MutableLiveData
import com.alvatia.public_classes.postResult
import kotlinx.coroutines.launch

class PanVerificationViewModel(private val otpRepository: Repository) : BaseViewModel() {

    private val _updatePANResponse =
        MutableLiveData<Any>()
    val updatePANResponse: LiveData<Any>
        get() = _updatePANResponse

    private val _getStateResponse =
        MutableLiveData<Any>()
    val getStateResponse: LiveData<Any>
        get() = _getStateResponse

    private val _updateErrorMessageResponse =
        MutableLiveData<Any>()
    val updateErrorMessageResponse: LiveData<Any>
        get() = _updateErrorMessageResponse

    fun updatePAN(token: String, updatePANRequest: UpdatePANRequest) {
        viewModelScope.launch {
            // The token is passed alongside the request to updatePan. The Event-wrapped
            // LoadingEvent is set on the main thread before the suspending call starts.
            _updatePANResponse.value = Event(LoadingEvent)
            val result = otpRepository.updatePan(token, updatePANRequest)
            postResult(result, _updatePANResponse)
        }
    }

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = Event(LoadingEvent)
            val result = otpRepository.getState(requestId)
            postResult(result, _getStateResponse)
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = Event(LoadingEvent)
            val result = otpRepository.updateErrorMessage(requestId, message)
            postResult(result, _updateErrorMessageResponse)
        }
    }
}

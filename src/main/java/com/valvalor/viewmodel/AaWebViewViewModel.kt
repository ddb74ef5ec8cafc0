/*
 * Mirrors the result screen's model. It issues the same three repository requests in
 * viewModelScope and exposes each outcome as a read-only LiveData. Each stream is set to
 * LoadingEvent and then to whatever the repository returns, which observers receive as Any.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class AaWebViewViewModel(private val repository: Repository) : ViewModel() {

    private val _getStateResponse = MutableLiveData<Any>()
    val getStateResponse: LiveData<Any>
        get() = _getStateResponse

    private val _callbackResponse = MutableLiveData<Any>()
    val callbackResponse: LiveData<Any>
        get() = _callbackResponse

    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    val updateErrorMessageResponse: LiveData<Any>
        get() = _updateErrorMessageResponse

    fun getState(requestId: String?) {
        // viewModelScope runs on the main thread, so assigning value directly is allowed. Setting
        // LoadingEvent before the call lets active observers show progress while the request runs.
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            _getStateResponse.value = repository.getState(requestId)
        }
    }

    fun submitCallback(authToken: String?, isSuccessful: Boolean) {
        viewModelScope.launch {
            _callbackResponse.value = LoadingEvent
            _callbackResponse.value = repository.submitCallback(authToken, isSuccessful)
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            _updateErrorMessageResponse.value = repository.updateErrorMessage(requestId, message)
        }
    }
}

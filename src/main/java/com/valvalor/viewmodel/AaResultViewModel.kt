/*
 * Runs three repository requests (state lookup, callback submission, error-message update) in
 * coroutines tied to this ViewModel, each publishing to its own LiveData stream. Every stream gets
 * LoadingEvent first and then the repository's result, typed Any, so observers must check what
 * they receive.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class AaResultViewModel(private val repository: Repository) : ViewModel() {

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
        // A second call before the first finishes starts another coroutine on the same stream, so
        // results arrive in completion order. Any pending request is cancelled when the ViewModel
        // is cleared.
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

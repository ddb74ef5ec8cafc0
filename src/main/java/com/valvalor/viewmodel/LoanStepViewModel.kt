/*
 * Wraps four repository calls keyed by a request id, giving each its own private MutableLiveData
 * and public read-only LiveData so their results never mix. Every call posts LoadingEvent first
 * and then the repository's result to its own stream.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import androidx.lifecycle.MutableLiveData
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class LoanStepViewModel(private val repository: Repository) :
    BaseViewModel(){

    /**
     * Holds LoadingEvent or the getState result; it is typed Any, so observers must tell them
     * apart.
     */
    private val _getStateResponse: MutableLiveData<Any> = MutableLiveData()
    val getStateResponse: LiveData<Any> get() = _getStateResponse

    private val _updateBackFromPanResponse : MutableLiveData<Any> = MutableLiveData()
    val updateBackFromPanResponse : LiveData<Any> get() = _updateBackFromPanResponse

    private val _updateBackFromAadhaarResponse : MutableLiveData<Any> = MutableLiveData()
    val updateBackFromAadhaarResponse : LiveData<Any> get() = _updateBackFromAadhaarResponse

    private val _updateErrorMessageResponse : MutableLiveData<Any> = MutableLiveData()
    val updateErrorMessageResponse : LiveData<Any> get() = _updateErrorMessageResponse

    /**
     * Here and in the three methods below, requestId may be null and is handed to the repository
     * as is, without the !! used elsewhere.
     */
    fun getState(requestId : String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            _getStateResponse.value = repository.getState(requestId)
        }
    }

    fun updateBackFromAadhaar(requestId : String?) {
        viewModelScope.launch {
            _updateBackFromAadhaarResponse.value = LoadingEvent
            _updateBackFromAadhaarResponse.value = repository.updateBackFromAadhaar(requestId)
        }
    }

    fun updateBackFromPan(requestId : String?) {
        viewModelScope.launch {
            _updateBackFromPanResponse.value = LoadingEvent
            _updateBackFromPanResponse.value = repository.updateBackFromPan(requestId)
        }
    }

    /**
     * Each call launches its own coroutine and nothing cancels the earlier one, so the stream ends
     * with whichever result is set last.
     */
    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            _updateErrorMessageResponse.value = repository.updateErrorMessage(requestId, message)
        }
    }

}

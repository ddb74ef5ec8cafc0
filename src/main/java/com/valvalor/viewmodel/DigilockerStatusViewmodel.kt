/*
 * Backs a DigiLocker status screen. Each method launches a coroutine in viewModelScope, sets its
 * own LiveData to LoadingEvent, calls the Repository and stores the result, which observers read
 * through read-only getters. If the ViewModel is cleared mid-request, viewModelScope cancels the
 * coroutine and that result is never published.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class DigilockerStatusViewmodel(private val repository: Repository) : BaseViewModel() {
    private val _getStateResponse = MutableLiveData<Any>()
    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    private val _updateDigilockerStatusResponse = MutableLiveData<Any>()


    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            val response = repository.getState(requestId)
            _getStateResponse.value = response
        }
    }

    val getStateResponse: LiveData<Any> get() = _getStateResponse
    val updateDigilockerStatusResponse: LiveData<Any> get() = _updateDigilockerStatusResponse
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse


    fun updateDigilockerStatus(requestId: String?) {
        viewModelScope.launch {
            _updateDigilockerStatusResponse.value = LoadingEvent
            // The status argument is always true here, so this method has no way to send false.
            val response = repository.updateDigilockerStatus(requestId, true)
            _updateDigilockerStatusResponse.value = response
        }
    }


    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            val response = repository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = response
        }
    }
}

/*
 * Backs a video KYC status screen: it reads a request's state, records an error message and marks
 * the video KYC step for a request. Each method launches a coroutine in viewModelScope and posts
 * LoadingEvent, then the repository's answer, to its own LiveData. The coroutine is cancelled with
 * the view model, so no result is posted after it is cleared.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

class VideoKYCStatusViewmodel(private val repository: Repository) : BaseViewModel() {

    private val _getStateResponse = MutableLiveData<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse
    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse
    /**
     * Unlike the other streams, this one is nullable, so a null repository result can be posted.
     */
    private val _updateVkycStatusResponse = MutableLiveData<Any?>()
    val updateVkycStatusResponse: LiveData<Any?> get() = _updateVkycStatusResponse


    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            val response = repository.getState(requestId)
            _getStateResponse.value = response
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            val response = repository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = response
        }
    }

    fun updateVideoKYCStatus(requestId: String?) {
        viewModelScope.launch {
            _updateVkycStatusResponse.value = LoadingEvent
            // The status flag is always sent as true, so this method cannot clear it.
            val response = repository.updateVideoKycStatus(requestId, true)
            _updateVkycStatusResponse.value = response
        }
    }
}

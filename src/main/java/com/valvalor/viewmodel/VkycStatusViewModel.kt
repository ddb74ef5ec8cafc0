/*
 * Serves a status screen with two requests: reading a request's state and storing an error message
 * against it. Both launch in viewModelScope and post LoadingEvent, then the repository's result,
 * to the matching LiveData.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

class VkycStatusViewModel(private val repository: Repository) : BaseViewModel() {

    private val _getStateResponse = MutableLiveData<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse
    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse

    /**
     * Repeated calls launch separate coroutines. If they overlap, responses arrive in completion
     * order, and an older request's result may overwrite a newer one.
     */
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
}

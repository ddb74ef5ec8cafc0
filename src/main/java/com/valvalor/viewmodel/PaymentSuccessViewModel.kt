/*
 * Fetches a request's state and sends workflow and error-message updates, each through a private
 * MutableLiveData exposed as read-only LiveData. Each method launches in viewModelScope, sets
 * LoadingEvent, and then replaces it with the repository response, so pending calls are cancelled
 * when the ViewModel is cleared.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

class PaymentSuccessViewModel(private val repository: Repository) : BaseViewModel() {
    private val _getStateResponse = MutableLiveData<Any>()
    val getStateResponse: LiveData<Any>
        get() = _getStateResponse

    /**
     * Assigning value directly works because viewModelScope runs on the main dispatcher.
     */
    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            val response = repository.getState(requestId)
            _getStateResponse.value = response
        }
    }

    private val _updateCustomerWorkFlowResponse = MutableLiveData<Any>()
    val updateCustomerWorkFlowResponse: LiveData<Any>
        get() = _updateCustomerWorkFlowResponse

    private val _updateErrorMessageResponse = MutableLiveData<Any>()

    val updateErrorMessageResponse: LiveData<Any>
        get() = _updateErrorMessageResponse

    /**
     * Only the requestId is sent, and a null passes through unchecked.
     */
    fun updateCustomerWorkFlow(requestId: String?) {
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.value = LoadingEvent
            val response = repository.updateCustomerWorkFlow(requestId)
            _updateCustomerWorkFlowResponse.value = response
        }
    }

    /**
     * Same loading-then-result sequence as in PannydropViewModel, but this writes to this class's
     * own field.
     */
    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            val response = repository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = response
        }
    }
}

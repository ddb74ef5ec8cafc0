/*
 * Sends repayment, workflow-state, workflow-update and error-message requests to the repository
 * and publishes each result on its own LiveData. Each public method launches a coroutine in
 * viewModelScope, sets its stream to LoadingEvent.Loading and then replaces that with the raw
 * repository result. The streams are typed Any?, so observers must check the type of each value.
 * No method needs another to have run first.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class RepaymentSummaryViewModel(
    private val repository: Repository,
) :
    BaseViewModel() {
    /**
     * Only getLoanRepaymentDetails writes this backing stream. The read-only getter below stops
     * observers from writing to it.
     */
    private val _getCustomerRepaymentResponse = MutableLiveData<Any?>()
    val getCustomerRepaymentResponse: LiveData<Any?>
        get() = _getCustomerRepaymentResponse
    fun getLoanRepaymentDetails(requestId: String?) {
        // The coroutine belongs to viewModelScope, so it is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            // Repeated calls start separate coroutines that write to this same stream, so the last
            // repository call to finish leaves its value here.
            _getCustomerRepaymentResponse.value = LoadingEvent.Loading
            _getCustomerRepaymentResponse.value =
                repository.getLoanRepaymentDetails(requestId)

        }
    }
    private val _getPayInResponse = MutableLiveData<Any?>()
    val getPayInResponse: LiveData<Any?>
        get() = _getPayInResponse

    private val _getStateResponse = MutableLiveData<Any?>()
    val getStateResponse: LiveData<Any?>
        get() = _getStateResponse

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent.Loading
            _getStateResponse.value =
                repository.getState(requestId)

        }
    }

    private val _updateCustomerWorkFlowResponse = MutableLiveData<Any?>()
    val updateCustomerWorkFlowResponse: LiveData<Any?>
        get() = _updateCustomerWorkFlowResponse
    fun updateCustomerWorkFlow(requestId: String?) {
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.value = LoadingEvent.Loading
            _updateCustomerWorkFlowResponse.value = repository.updateCustomerWorkFlow(requestId)
        }
    }

    private val _updateErrorMessageResponse = MutableLiveData<Any?>()
    val updateErrorMessageResponse: LiveData<Any?>
        get() = _updateErrorMessageResponse
    fun updateErrorMessage(requestId: String?,message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent.Loading
            _updateErrorMessageResponse.value = repository.updateErrorMessage(requestId,message)
        }
    }
}

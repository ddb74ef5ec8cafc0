/*
 * Backs the repayment dashboard with one LiveData for each repository request. Each method
 * launches a viewModelScope coroutine that posts LoadingEvent and then the repository's result.
 * The UI observes the read-only views, and because the requests share no state, the caller decides
 * their order.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

class RepaymentDashboardViewModel(private val repository: Repository) : BaseViewModel() {
    /**
     * Values are typed Any because the same field holds LoadingEvent first and the repository's
     * response object afterwards.
     */
    private val _getCustomerRepaymentResponse = MutableLiveData<Any>()
    val getCustomerRepaymentResponse: LiveData<Any> get() = _getCustomerRepaymentResponse
    private val _getPayInResponse = MutableLiveData<Any>()
    val getPayInResponse: LiveData<Any> get() = _getPayInResponse
    private val _updateCustomerWorkFlowResponse = MutableLiveData<Any>()
    private val _getStateResponse = MutableLiveData<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse
    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    fun getLoanRepaymentDetails(requestId: String?) {
        viewModelScope.launch {
            _getCustomerRepaymentResponse.value = LoadingEvent
            _getCustomerRepaymentResponse.value = repository.getLoanRepaymentDetails(requestId)
        }
    }
    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            _getStateResponse.value = repository.getState(requestId)
        }
    }


    val getUpdateCustomerWorkFlowResponse: LiveData<Any> get() = _updateCustomerWorkFlowResponse
    val getUpdateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse
    fun updateCustomerWorkFlow(requestId :String?) {
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.value = LoadingEvent
            _updateCustomerWorkFlowResponse.value = repository.updateCustomerWorkFlow(requestId)
        }
    }

    /**
     * The message goes to the repository unchanged, together with the request id. LoadingEvent is
     * set before the repository call suspends, so observers can show progress right away.
     */
    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            _updateErrorMessageResponse.value = repository.updateErrorMessage(requestId, message)
        }
    }
}

/*
 * Runs four independent requests for the mark-for-closure screen: repayment details, state,
 * customer workflow update and error message update. Each one launches in viewModelScope, sets a
 * raw LoadingEvent.Loading on its own LiveData, waits for the Repository call and then stores the
 * result as returned. The requests share no state, and this class enforces no order between them.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class MarkForClosureViewModel(private val repository: Repository) : BaseViewModel() {

    private val _getStateResponse = MutableLiveData<Any?>()
    val getStateResponse: LiveData<Any?> get() = _getStateResponse

    private val _updateCustomerWorkFlowResponse = MutableLiveData<Any?>()
    val updateCustomerWorkFlowResponse: LiveData<Any?> get() = _updateCustomerWorkFlowResponse

    private val _updateErrorMessageResponse = MutableLiveData<Any?>()
    val updateErrorMessageResponse: LiveData<Any?> get() = _updateErrorMessageResponse

    /**
     * The name says customer repayment, but getLoanRepaymentDetails is what fills this LiveData.
     */
    private val _getCustomerRepaymentResponse = MutableLiveData<Any?>()
    val getCustomerRepaymentResponse: LiveData<Any?> get() = _getCustomerRepaymentResponse


    fun getLoanRepaymentDetails(requestId: String?) {
        viewModelScope.launch {
            // This is set from the main dispatcher before the repository call, so observers see
            // Loading at once. requestId is passed on as it is, null included.
            _getCustomerRepaymentResponse.value = LoadingEvent.Loading
            val result = repository.getLoanRepaymentDetails(requestId)
            _getCustomerRepaymentResponse.value = result

        }
    }

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent.Loading
            val result = repository.getState(requestId)
            _getStateResponse.value = result
        }
    }

    fun updateCustomerWorkFlow(requestId: String?) {
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.value = LoadingEvent.Loading
            val result = repository.updateCustomerWorkFlow(requestId)
            _updateCustomerWorkFlowResponse.value = result
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent.Loading
            // message is forwarded unchanged, and whatever the repository returns replaces Loading
            // directly, with no Event wrapping.
            val result = repository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = result
        }
    }
}

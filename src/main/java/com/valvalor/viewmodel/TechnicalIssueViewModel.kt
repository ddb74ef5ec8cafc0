/*
 * Wraps three repository calls keyed by request id: reading state, updating the customer workflow
 * and sending an error message. Each runs in viewModelScope and posts LoadingEvent, then the
 * Any-typed result, to its own LiveData.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class TechnicalIssueViewModel(private val repository: Repository) : BaseViewModel() {

    /**
     * Replays its latest value, either LoadingEvent or a result, to each new observer. A screen
     * that subscribes again sees the last outcome without repeating the call.
     */
    private val _getStateResponse = androidx.lifecycle.MutableLiveData<Any>()
    val getStateResponse : LiveData<Any> get() = _getStateResponse

    private val _updateErrorMessageResponse = androidx.lifecycle.MutableLiveData<Any>()
    val updateErrorMessageResponse : LiveData<Any> get() = _updateErrorMessageResponse

    private val _updateCustomerWorkFlowResponse = androidx.lifecycle.MutableLiveData<Any>()
    val updateCustomerWorkFlowResponse : LiveData<Any> get() = _updateCustomerWorkFlowResponse

    fun getState(requestId : String?){
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            val result = repository.getState(requestId)
            _getStateResponse.value = result
        }
    }

    fun updateCustomerWorkFlow(requestId: String?){
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.value = LoadingEvent
            val result = repository.updateCustomerWorkFlow(requestId)
            _updateCustomerWorkFlowResponse.value = result
        }
    }

    /**
     * message is required while requestId may be null. Both are forwarded to the repository
     * untouched, and the stream holds LoadingEvent until that call returns.
     */
    fun updateErrorMessage(requestId: String?, message : String){
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            val result = repository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = result
        }
    }
}

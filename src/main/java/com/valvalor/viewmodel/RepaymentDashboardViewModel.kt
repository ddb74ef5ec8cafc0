package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import com.alvatia.public_classes.ResponseLiveData
import kotlinx.coroutines.launch

/**
 * Each request has its own LiveData, so the loading state and result of one call never overwrite
 * another's.
 */
class RepaymentDashboardViewModel(private val repository: Repository) : BaseViewModel() {
    private val _getCustomerRepaymentResponse = ResponseLiveData<Any>()
    val getCustomerRepaymentResponse: LiveData<Any> get() = _getCustomerRepaymentResponse
    private val _getPayInResponse = ResponseLiveData<Any>()
    val getPayInResponse: LiveData<Any> get() = _getPayInResponse
    private val _updateCustomerWorkFlowResponse = ResponseLiveData<Any>()
    private val _getStateResponse = ResponseLiveData<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse
    private val _updateErrorMessageResponse = ResponseLiveData<Any>()
    /**
     * LoadingEvent is set before the call suspends. viewModelScope runs on the main thread, so
     * setting value directly is allowed.
     */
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
    /**
     * If the ViewModel is cleared while this call is pending, the coroutine is cancelled and no
     * result is posted.
     */
    fun updateCustomerWorkFlow(requestId :String?) {
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.value = LoadingEvent
            _updateCustomerWorkFlowResponse.value = repository.updateCustomerWorkFlow(requestId)
        }
    }

    /**
     * The message is handed to the repository unchanged, together with requestId.
     */
    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            _updateErrorMessageResponse.value = repository.updateErrorMessage(requestId, message)
        }
    }
}

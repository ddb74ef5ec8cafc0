package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.BaseViewModel
import androidx.lifecycle.MutableLiveData
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

/**
 * Each operation owns one private LiveData exposed read-only below. It holds either LoadingEvent or
 * whatever the repository returned, typed Any, so observers must check the type.
 */
class FinalDisbursalViewModel(private val repository: Repository):BaseViewModel(){
    private val _getCustomerRepaymentResponse = MutableLiveData<Any>()
    private val _getStateResponse = MutableLiveData<Any>()
    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    private val _updateCustomerWorkFlowResponse = MutableLiveData<Any>()

    fun getLoanRepaymentDetails(requestId: String?){
        viewModelScope.launch {
            // LoadingEvent is set before the repository call, so observers see a pending state.
            // Repeated calls launch separate coroutines, and whichever finishes last leaves its
            // result.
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

    val getCustomerRepaymentResponse: LiveData<Any> get() = _getCustomerRepaymentResponse
    val getStateResponse: LiveData<Any> get() = _getStateResponse
    val updateCustomerWorkFlowResponse: LiveData<Any> get() = _updateCustomerWorkFlowResponse
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse

    fun updateCustomerWorkFlow(requestId:String?){
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.value = LoadingEvent
            _updateCustomerWorkFlowResponse.value = repository.updateCustomerWorkFlow(requestId)
        }
    }

    fun updateErrorMessage(requestId: String?,message:String){
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            _updateErrorMessageResponse.value = repository.updateErrorMessage(requestId,message)
        }
    }

}

/*
 * Exposes five repository requests, each tied to a nullable request id, as LiveData streams for a
 * screen to observe. Each public method launches a coroutine that first emits LoadingEvent.Loading
 * on its own stream, then emits the repository's return value. The streams share no state, and the
 * methods can be called in any order.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.UpdateLocationUpdateRequest
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

class WelcomeViewModel(private val otpRepository: Repository) : BaseViewModel() {

    private val _createCustomerStateResponse = MutableLiveData<Any>()
    /**
     * Typed as Any, so observers must tell the loading marker apart from a result; keeping the
     * mutable field private means only this class can emit.
     */
    val createCustomerStateResponse: LiveData<Any> get() = _createCustomerStateResponse

    private val _getStateResponse = MutableLiveData<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse

    private val _updateCustomerLocationResponse = MutableLiveData<Any>()
    val updateCustomerLocationResponse: LiveData<Any> get() = _updateCustomerLocationResponse

    private val _updateCustomerWorkFlowResponse = MutableLiveData<Any>()
    val updateCustomerWorkFlowResponse: LiveData<Any> get() = _updateCustomerWorkFlowResponse

    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse

    fun createCustomerState(requestId:String?, request: UpdateLocationUpdateRequest) {
        // viewModelScope runs on the main thread, so setting value directly is allowed there, and
        // calls still running are cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            _createCustomerStateResponse.value = LoadingEvent.Loading
            _createCustomerStateResponse.value = otpRepository.createCustomerState(requestId,request)
        }
    }

    fun getState(requestId:String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent.Loading
            _getStateResponse.value = otpRepository.getState(requestId)
        }
    }

    fun updateCustomerLocation(requestId:String?, request: UpdateLocationUpdateRequest) {
        viewModelScope.launch {
            _updateCustomerLocationResponse.value = LoadingEvent.Loading
            _updateCustomerLocationResponse.value = otpRepository.updateCustomerLocation(requestId,request)
        }
    }

    fun updateCustomerWorkFlow(requestId:String?) {
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.value = LoadingEvent.Loading
            _updateCustomerWorkFlowResponse.value = otpRepository.updateCustomerWorkFlow(requestId)
        }
    }

    /**
     * Nothing cancels an earlier launch, so overlapping calls each emit, and whichever finishes
     * last sets the final value.
     */
    fun updateErrorMessage(requestId:String?,message:String){
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent.Loading
            _updateErrorMessageResponse.value = otpRepository.updateErrorMessage(requestId,message)
        }
    }

}

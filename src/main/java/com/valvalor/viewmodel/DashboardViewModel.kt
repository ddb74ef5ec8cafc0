/*
 * Drives a dashboard screen's remote calls. State lookup, customer-location update and
 * error-message update each launch on viewModelScope, set LoadingEvent.Loading, then store the
 * repository's result in a private MutableLiveData that is exposed as a read-only LiveData<*>.
 * createCustomerState posts only the loading marker, so this class never moves its stream past
 * Loading. The four streams are independent, and observers must cast the untyped value they
 * receive.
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

public class DashboardViewModel(private val otpRepository: Repository) : BaseViewModel() {
    
    // Only publishes the loading state; no repository call is made here.
    public fun createCustomerState(requestId: String?) {
        viewModelScope.launch {
            _createCustomerStateResponse.value = LoadingEvent.Loading
        }
    }  

public val createCustomerStateResponse: LiveData<*>
    public get() = _createCustomerStateResponse

public fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent.Loading
            val result = otpRepository.getState(requestId)
            _getStateResponse.value = result
        }
    } 

public val getStateResponse: LiveData<*>
    public get() = _getStateResponse  

/**
 * Typed as LiveData<*> so only this class can write to it; consumers receive either
 * LoadingEvent.Loading or the repository result as Any.
 */
public val updateCustomerLocationResponse: LiveData<*>
    public get() = _updateCustomerLocationResponse

public val updateErrorMessageResponse: LiveData<*>
    public get() = _updateErrorMessageResponse  

public fun updateCustomerLocation(requestId: String?, request: UpdateLocationUpdateRequest) {
        // viewModelScope launches on the main dispatcher, so both .value assignments in this
        // coroutine happen on the main thread, as LiveData's setter requires.
        viewModelScope.launch {
            _updateCustomerLocationResponse.value = LoadingEvent.Loading
            val result = otpRepository.updateCustomerLocation(requestId, request)
            _updateCustomerLocationResponse.value = result
        }
    }  

public fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent.Loading
            val result = otpRepository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = result
        }
    }

private val _createCustomerStateResponse = MutableLiveData<Any>() 
private val _getStateResponse = MutableLiveData<Any>() 

private val _updateCustomerLocationResponse = MutableLiveData<Any>() 
private val _updateErrorMessageResponse = MutableLiveData<Any>()
}

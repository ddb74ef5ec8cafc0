/*
 * Runs three repository requests: PAN confirmation, state lookup and error-message update. Each
 * one launches a coroutine on viewModelScope that first posts LoadingEvent.Loading and then posts
 * whatever the repository returns into its own private MutableLiveData. Screens observe the
 * matching read-only LiveData<*> getters, so they see a loading signal followed by the result and
 * must cast the value themselves. The three streams share no state and may be called in any order.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.ConfirmPanRequest
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

public class ConfirmPANViewModel(private val otpRepository: Repository) : BaseViewModel() { 
/**
 * Each call starts a new coroutine that writes to the same LiveData, so if calls overlap, the one
 * that finishes last sets the final value.
 */
public fun confirmPAN(token: String, confirmPanRequest: ConfirmPanRequest) {
        viewModelScope.launch {
            _confirmPANResponse.value = LoadingEvent.Loading
            val result = otpRepository.confirmPAN(token, confirmPanRequest)
            _confirmPANResponse.value = result
        }
    }

public val confirmPANResponse: LiveData<*>
    public get() = _confirmPANResponse

public fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent.Loading
            val result = otpRepository.getState(requestId)
            _getStateResponse.value = result
        }
    } 

public val getStateResponse: LiveData<*>
    public get() = _getStateResponse

public fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent.Loading
            val result = otpRepository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = result
        }
    } 

public val updateErrorMessageResponse: LiveData<*>
    public get() = _updateErrorMessageResponse  
private val _confirmPANResponse = MutableLiveData<Any>() 
private val _getStateResponse = MutableLiveData<Any>()

private val _updateErrorMessageResponse = MutableLiveData<Any>()
}

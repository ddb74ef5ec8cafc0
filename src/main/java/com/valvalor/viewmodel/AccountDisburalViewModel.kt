/*
 * Publishes three independent account-disbursal requests to the UI. Each public method starts a
 * coroutine in viewModelScope, sets LoadingEvent on its own LiveData, calls the matching
 * Repository method and then overwrites LoadingEvent with that call's result. Because each request
 * has its own backing field, observers of one request never see another's states, and no call
 * order is required.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class AccountDisburalViewModel (private val repository: Repository) : BaseViewModel() {

    /**
     * Typed Any, so observers must tell a LoadingEvent apart from a repository result by checking
     * its type.
     */
    private val _loanDisbursalResponse = MutableLiveData<Any>()
    val loanDisbursalResponse: LiveData<Any> get() = _loanDisbursalResponse


    private val _getStateResponse = MutableLiveData<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse

    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse

    fun getAccountDetails(token: String?) {
        // viewModelScope is cancelled when the ViewModel is cleared, so a result that would arrive
        // after that is never published.
        viewModelScope.launch {
            _loanDisbursalResponse.value = LoadingEvent
            val result = repository.getAccountDetails(token)
            _loanDisbursalResponse.value = result
        }
    }

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            val result = repository.getState(requestId)
            _getStateResponse.value = result
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            val result = repository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = result
        }
    }
}

/*
 * Drives a bank-account step through three independent requests, each publishing a loading state
 * and then a repository result to its own LiveData from a viewModelScope coroutine. getState and
 * updateErrorMessage assign LoadingEvent and the result directly. initiatePanny instead wraps its
 * loading state in Event and hands the result to postResult.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.ExistingAccount
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import com.alvatia.public_classes.postResult
import kotlinx.coroutines.launch

class BankListViewModel (private val otpRepository: Repository) : BaseViewModel() {

    private val _initiatePannydropResponse = MutableLiveData<Any>()
    val initiatePannydropResponse: LiveData<Any> get() = _initiatePannydropResponse

    private val _getStateResponse = MutableLiveData<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse

    // LiveData for the error message update
    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            val result = otpRepository.getState(requestId)
            _getStateResponse.value = result
        }
    }

    fun initiatePanny(token: String?, pannyRequest: ExistingAccount) {
        viewModelScope.launch {
            // Unlike the other two methods, this loading value is wrapped in Event, so observers
            // of initiatePannydropResponse must unwrap it rather than compare it with LoadingEvent
            // directly.
            _initiatePannydropResponse.value = Event(LoadingEvent)
            val result = otpRepository.initiatePanny(token, pannyRequest)
            // The result goes through postResult rather than a direct assignment, so observers
            // receive it in whatever form postResult publishes.
            postResult(result, _initiatePannydropResponse)
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            val result = otpRepository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = result
        }
    }
}

/*
 * Exposes two repository calls as LiveData. getState and updateErrorMessage each launch a
 * viewModelScope coroutine that sets a loading marker on a private MutableLiveData and then
 * overwrites it with the repository result.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class AccountAggregatorViewModel(
    private val repository: Repository
) : BaseViewModel() {
    private val _getStateResponse = MutableLiveData<Any?>()
    val getStateResponse: LiveData<Any?> get() = _getStateResponse

    fun getState(requestId: String?) {
        viewModelScope.launch {
            // Because the stream is typed Any?, it carries both the marker and the result, and
            // observers must check which one arrived.
            _getStateResponse.value = LoadingEvent
            _getStateResponse.value = repository.getState(requestId)
        }
    }

    private val _updateErrorMessageResponse = MutableLiveData<Any?>()

    val updateErrorMessageResponse: LiveData<Any?> get() = _updateErrorMessageResponse

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            _updateErrorMessageResponse.value =
                repository.updateErrorMessage(requestId, message)
        }
    }
}

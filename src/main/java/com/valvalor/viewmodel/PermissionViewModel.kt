/*
 * Runs permission-screen repository calls for a request id and publishes each outcome through its
 * own read-only LiveData. It also holds a URL for the UI to open. Each call launches in
 * viewModelScope, sets a loading marker, suspends on the repository, then stores the raw response
 * unchanged.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.UpdateLocationUpdateRequest
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.BaseViewModel
import androidx.lifecycle.MutableLiveData
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

/**
 * Each request has its own LiveData, which first holds the bare LoadingEvent marker and then
 * whatever the repository returned.
 */
class PermissionViewModel(private val repository: Repository) : BaseViewModel() {

    /**
     * Only setOpenUrl and resetUrl write this; no repository call touches it.
     */
    private val _openUrl = MutableLiveData<Any?>()
    private val _updateCustomerLocationResponse = MutableLiveData<Any?>()
    private val _updateErrorMessageResponse = MutableLiveData<Any?>()
    private val _getStateResponse = MutableLiveData<Any?>()

    val getStateResponse: LiveData<Any?>
        get() = _getStateResponse


    val openUrl: LiveData<Any?>
        get() = _openUrl

    fun getState(requestId: String?) {
        viewModelScope.launch {
            // Assigning value directly is valid because viewModelScope runs on the main
            // dispatcher, and observers get the marker before the suspending call starts.
            _getStateResponse.value = LoadingEvent
            val response = repository.getState(requestId)
            _getStateResponse.value = response
        }
    }

    /**
     * LiveData redelivers its latest value to each new observer, so setting null keeps a URL that
     * was already handled from being sent again.
     */
    fun resetUrl() {
        _openUrl.value = null
    }

    fun setOpenUrl(url: String) {
        _openUrl.value = url
    }

    /**
     * Calls launched back to back run concurrently, and the LiveData ends with whichever response
     * arrives last.
     */
    fun updateCustomerLocation(requestId: String?, request: UpdateLocationUpdateRequest) {
        viewModelScope.launch {
            _updateCustomerLocationResponse.value = LoadingEvent
            val response = repository.updateCustomerLocation(requestId,request)
            _updateCustomerLocationResponse.value = response
        }
    }
    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            val response = repository.updateErrorMessage(requestId,message)
            _updateErrorMessageResponse.value = response
        }
    }

    val updateCustomerLocationResponse: LiveData<Any?>
        get() = _updateCustomerLocationResponse

    val updateErrorMessageResponse: LiveData<Any?>
        get() = _updateErrorMessageResponse

}

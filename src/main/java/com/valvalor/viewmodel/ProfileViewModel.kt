/*
 * Loads the customer profile and the in-app URLs for a request id and exposes each as observable
 * state. Each method launches a viewModelScope coroutine that posts LoadingEvent and then the
 * repository's result into its own LiveData, so the two requests never overwrite each other.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

class ProfileViewModel(private val repository: Repository) : BaseViewModel() {

    private val _getCustomerProfileResponse = MutableLiveData<Any>()
    private val _getInAppURLsResponse = MutableLiveData<Any>()
    val getCustomerProfileResponse: LiveData<Any> get() = _getCustomerProfileResponse
    val getInAppURLsResponse: LiveData<Any> get() = _getInAppURLsResponse

    fun getCustomerProfile(requestId: String?){
        viewModelScope.launch {
            _getCustomerProfileResponse.value = LoadingEvent
            // This runs on the main thread, so observers see LoadingEvent and then the result. A
            // second call starts another coroutine, and whichever call finishes last leaves the
            // final value.
            _getCustomerProfileResponse.value = repository.getCustomerProfile(requestId)
        }
    }

    fun getInAppURLs(requestId: String?){
        viewModelScope.launch {
            _getInAppURLsResponse.value = LoadingEvent
            _getInAppURLsResponse.value = repository.getInAppURLs(requestId)
        }
    }
}

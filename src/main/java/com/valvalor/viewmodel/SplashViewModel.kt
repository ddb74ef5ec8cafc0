/*
 * Runs the splash screen's startup calls. Each public method launches a coroutine in
 * viewModelScope that first posts LoadingEvent, then waits for one repository call, and then posts
 * whatever that call returns to its own LiveData. The six streams are independent, so callers
 * decide which calls to make and in what order, and they observe each stream separately. Because
 * every stream is typed Any, observers must tell LoadingEvent apart from real results by checking
 * the type.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class SplashViewModel(private val repository: Repository) : BaseViewModel() {

    /**
     * Holds LoadingEvent while getState runs, then holds the repository's reply for the request id
     * it was given.
     */
    private val _getStateResponse = androidx.lifecycle.MutableLiveData<Any>()
    val getStateResponse : LiveData<Any> get() = _getStateResponse

    private val _updateCustomerWorkFlowResponse = androidx.lifecycle.MutableLiveData<Any>()
    val updateCustomerWorkFlowResponse : LiveData<Any> get() = _updateCustomerWorkFlowResponse

    private val _updateErrorMessageResponse = androidx.lifecycle.MutableLiveData<Any>()
    val updateErrorMessageResponse : LiveData<Any> get() = _updateErrorMessageResponse

    private val _updateAppResponse = androidx.lifecycle.MutableLiveData<Any>()
    val updateAppResponse : LiveData<Any> get() = _updateAppResponse

    private val _dynamicContentResponse = androidx.lifecycle.MutableLiveData<Any>()
    /**
     * Assigned once instead of through a getter, but it exposes the same read-only view of the
     * backing stream.
     */
    val dynamicContentResponse : LiveData<Any> = _dynamicContentResponse

    private val _sslConfigResponse = androidx.lifecycle.MutableLiveData<Any>()
    val sslConfigResponse : LiveData<Any> = _sslConfigResponse

    fun getDynamicContent(){
        viewModelScope.launch {
            // Setting value directly works because viewModelScope runs on the main dispatcher.
            // Posting LoadingEvent first lets the UI show progress before the repository call
            // returns.
            _dynamicContentResponse.value = LoadingEvent
            val result = repository.getDynamicContent()
            _dynamicContentResponse.value = result
        }
    }

    fun getSslRemoteConfig(){
        viewModelScope.launch {
            _sslConfigResponse.value = LoadingEvent
            val result = repository.getSslRemoteConfig()
            _sslConfigResponse.value = result
        }
    }

    /**
     * Calling this twice starts two coroutines. Each posts LoadingEvent, and whichever repository
     * call finishes last leaves its result as the final value.
     */
    fun getState(requestId : String?){
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            val result = repository.getState(requestId)
            _getStateResponse.value = result
        }
    }

    fun updateAppMessage(){
        viewModelScope.launch {
            _updateAppResponse.value = LoadingEvent
            val result = repository.updateApp()
            _updateAppResponse.value = result
        }
    }

    fun updateCustomerWorkFlow(requestId: String?){
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.value = LoadingEvent
            val result = repository.updateCustomerWorkFlow(requestId)
            _updateCustomerWorkFlowResponse.value = result
        }
    }

    /**
     * requestId may be null, and it is passed on unchanged together with message.
     */
    fun updateErrorMessage(requestId: String?, message : String){
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            val result = repository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = result
        }
    }
}

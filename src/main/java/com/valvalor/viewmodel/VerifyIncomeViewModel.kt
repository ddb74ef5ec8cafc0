/*
 * Drives an income verification screen through three repository requests, each with its own
 * LiveData. Every call launches a coroutine in viewModelScope, posts LoadingEvent and then
 * whatever the repository returns. An observer therefore sees a loading state followed by a result
 * on the same stream. The calls are independent, and nothing orders them.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

class VerifyIncomeViewModel(private val repository: Repository) : BaseViewModel() {

    /**
     * Typed as Any so one stream can hold both the LoadingEvent marker and the repository result,
     * which means observers must check the type.
     */
    private val _selectedInstituteResponse = MutableLiveData<Any>()
    val selectedInstituteResponse: LiveData<Any> get() = _selectedInstituteResponse
    private val _getStateResponse = MutableLiveData<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse
    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse


    fun getState(requestId: String?) {
        viewModelScope.launch {
            // Assigning value directly works because viewModelScope dispatches on the main thread.
            _getStateResponse.value = LoadingEvent
            val response = repository.getState(requestId)
            _getStateResponse.value = response
        }
    }

    fun selectInstitute(authToken: String?, instituteId: Int) {
        viewModelScope.launch {
            _selectedInstituteResponse.value = LoadingEvent
            val response = repository.selectInstitute(authToken, instituteId)
            _selectedInstituteResponse.value = response
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            val response = repository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = response
        }
    }
}

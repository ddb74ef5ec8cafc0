/*
 * Drives the personal-details step: email validation, a dummy-data fetch, state lookup,
 * error-message update and personal-info update, each with its own LiveData. Every call launches
 * in viewModelScope, sets Event(LoadingEvent) on its LiveData, suspends on the repository, then
 * passes the response and that same LiveData to postResult. What observers see after loading
 * therefore depends on postResult, not on this class.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.FullRequest
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.postResult
import androidx.lifecycle.MutableLiveData
import com.alvatia.public_classes.Repository
import com.alvatia.public_classes.Event
import kotlinx.coroutines.launch

/**
 * Loading is emitted wrapped as Event(LoadingEvent), not as the bare marker PermissionViewModel
 * uses. An observer shared by both classes must handle both shapes.
 */
class PersonalDetailsViewModel (private val otpRepository: Repository) : BaseViewModel() {

    private val _initiateDummyDataResponse = MutableLiveData<Any?>()
    private val _emailStatusResponse = MutableLiveData<Any?>()
    private val _getStateResponse = MutableLiveData<Any?>()
    private val _updateErrorMessageResponse = MutableLiveData<Any?>()
    private val _personalInfoResponse = MutableLiveData<Any?>()

    fun emailValidation(requestId: String?, email: String?) {
        viewModelScope.launch {
            // Setting value directly is done on the main dispatcher, so the wrapped loading value
            // reaches observers before the request starts.
            _emailStatusResponse.value = Event(LoadingEvent)
            val response = otpRepository.emailValidation(requestId, email)
            postResult(response, _emailStatusResponse)
        }
    }

    fun getDummyData(requestId: String?) {
        viewModelScope.launch {
            _initiateDummyDataResponse.value = Event(LoadingEvent)
            val response = otpRepository.getDummyData(requestId)
            postResult(response, _initiateDummyDataResponse)
        }
    }

    /**
     * Most streams here are exposed through getter functions, but personalInfoResponse is a
     * property, so callers must use both styles.
     */
    fun getEmailStatusResponse(): LiveData<Any?> = _emailStatusResponse

    fun getGetStateResponse(): LiveData<Any?> = _getStateResponse

    fun getInitiateDummyDataResponse(): LiveData<Any?> = _initiateDummyDataResponse

    val personalInfoResponse: LiveData<Any?>
        get() = _personalInfoResponse

    /**
     * This calls the same repository method as PermissionViewModel.getState, but the result passes
     * through postResult instead of being stored raw.
     */
    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = Event(LoadingEvent)
            val response = otpRepository.getState(requestId)
            postResult(response, _getStateResponse)
        }
    }

    fun getUpdateErrorMessageResponse(): LiveData<Any?> = _updateErrorMessageResponse

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = Event(LoadingEvent)
            val response = otpRepository.updateErrorMessage(requestId, message)
            postResult(response, _updateErrorMessageResponse)
        }
    }

    /**
     * The FullRequest is passed to the repository as given; this class does no validation.
     */
    fun updatePersonalInfo(requestId: String?, fullRequest: FullRequest) {
        viewModelScope.launch {
            _personalInfoResponse.value = Event(LoadingEvent)
            val response = otpRepository.updatePersonalInfo(requestId, fullRequest)
            postResult(response, _personalInfoResponse)
        }
    }
}

/*
 * Fetches bank lists and request state, starts the initiate call, and reports error messages, each
 * through a private MutableLiveData exposed as read-only LiveData. Every request method launches a
 * coroutine in viewModelScope, sets a loading marker first, and then replaces it with the
 * repository's result, so each field moves from loading to outcome. The initiate flow differs by
 * wrapping its marker and delivering the result through postResult.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.AccountRequest
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.Repository
import androidx.lifecycle.MutableLiveData
import com.alvatia.public_classes.postResult
import kotlinx.coroutines.launch

class PannydropViewModel(private val otpRepository: Repository) : BaseViewModel() {
    /**
     * Typed as Any because it holds both the wrapped loading marker and whatever postResult
     * stores.
     */
    private val _initiatePannydropResponse = MutableLiveData<Any>()
    /**
     * Repeated calls launch independent coroutines that write to the same field, so the field
     * keeps whichever value was set last.
     */
    fun getBankList(token: String) {
        viewModelScope.launch {
            _getBankResponse.value = LoadingEvent
            val response = otpRepository.getBankList(token)
            _getBankResponse.value = response
        }
    }

    private val _getBankResponse = MutableLiveData<Any>()
    val getBankResponse: LiveData<Any>
        get() = _getBankResponse

    private val _getStateResponse = MutableLiveData<Any>()
    val getStateResponse: LiveData<Any>
        get() = _getStateResponse

    /**
     * Only initiatePanny writes to the backing field.
     */
    val initiatePannydropResponse: LiveData<Any>
        get() = _initiatePannydropResponse

    /**
     * A null requestId reaches the repository unchanged; this ViewModel does no validation.
     */
    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingEvent
            val response = otpRepository.getState(requestId)
            _getStateResponse.value = response
        }
    }

    private val _updateErrorMessageResponse = MutableLiveData<Any>()

    val updateErrorMessageResponse: LiveData<Any>
        get() = _updateErrorMessageResponse

    fun initiatePanny(token: String, pannyRequest: AccountRequest) {
        viewModelScope.launch {
            // Unlike the other fields, the loading value is wrapped in an Event; postResult then
            // hands over the response.
            _initiatePannydropResponse.value = (Event(LoadingEvent))
            val response = otpRepository.initiatePanny(token, pannyRequest)
            postResult(response, _initiatePannydropResponse)
        }
    }

    /**
     * The result is assigned directly here, not through postResult as in initiatePanny, so
     * observers get the raw response object.
     */
    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent
            val response = otpRepository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = response
        }
    }
}

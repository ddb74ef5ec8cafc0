/*
 * Drives Aadhaar confirmation for the UI through three independent calls, each launched in
 * viewModelScope and each writing first a loading marker and then the repository's outcome into
 * its own LiveData stream. initiateAadharView wraps the marker in Event and passes the response to
 * postResult, while getState and updateErrorMessage assign the marker and the raw repository value
 * directly. Repeated calls start new coroutines without cancelling earlier ones, so whichever
 * finishes last sets the stream's value.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.ConfirmAadhaarwithOTPRequest
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.Repository
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.postResult
import kotlinx.coroutines.launch

class ConfirmAadharViewModel(private val otpRepository: Repository) : BaseViewModel() {

    /**
     * Typed Any? because each stream holds LoadingEvent during a call and then the raw repository
     * result.
     */
    private val _initiateAadhaarViewResponse = MutableLiveData<Any?>()
    val initiateAadhaarViewResponse: LiveData<Any?>
        get() = _initiateAadhaarViewResponse

    private val _getStateResponse = MutableLiveData<Any?>()
    val getStateResponse: LiveData<Any?>
        get() = _getStateResponse

    private val _updateErrorMessageResponse = MutableLiveData<Any?>()
    val updateErrorMessageResponse: LiveData<Any?>
        get() = _updateErrorMessageResponse


    /**
     * Observers of this stream see Event(LoadingEvent) while the request runs, not the bare
     * LoadingEvent the other two streams use.
     */
    fun initiateAadharView(token: String, confirmAadharOTPRequest: ConfirmAadhaarwithOTPRequest){
        viewModelScope.launch {
            _initiateAadhaarViewResponse.value = Event(LoadingEvent)
            val response = otpRepository.initiateAadharView(token, confirmAadharOTPRequest)
            postResult(response, _initiateAadhaarViewResponse)
        }
    }

    fun getState(requestId: String?) {
        viewModelScope.launch {
            // LoadingEvent stays until getState returns. A null requestId is passed to the
            // repository as given.
            _getStateResponse.value = (LoadingEvent)
            _getStateResponse.value = (otpRepository.getState(requestId))
        }
    }

    /**
     * As in getState, a null requestId is forwarded unchanged.
     */
    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = (LoadingEvent)
            _updateErrorMessageResponse.value = (otpRepository.updateErrorMessage(requestId, message))
        }
    }

}

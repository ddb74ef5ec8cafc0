/*
 * Runs the selfie and face-match steps and reports each call on its own LiveData. Each public
 * method launches a coroutine in viewModelScope that first sets a loading marker and then
 * publishes the repository result. The face-match and selfie-score streams get
 * Event(LoadingEvent.Loading), and their result goes through postResult. The state and
 * error-message streams get a bare LoadingEvent.Loading and the raw result. Observers of the two
 * groups must therefore unwrap values differently.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.FaceMatchScoreRequest
import com.valvalor.models.SelfieScoreRequest
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import com.alvatia.public_classes.postResult
import kotlinx.coroutines.launch

class SelfieViewModel(
    private val otpRepository: Repository,
) :
    BaseViewModel() {

    private val _initiateFaceMatchResponse = MutableLiveData<Any?>()
    /**
     * The authToken is passed unchanged to the repository with the request. Unlike the other calls
     * here, this one takes no requestId.
     */
    fun fetchFaceMatchScore(authToken: String, request: FaceMatchScoreRequest) {
        viewModelScope.launch {
            _initiateFaceMatchResponse.value = Event(LoadingEvent.Loading)
            postResult(
                otpRepository.fetchFaceMatchScore(
                    authToken,
                    request
                ),
                _initiateFaceMatchResponse
            )
        }
    }

    private val _getStateResponse = MutableLiveData<Any?>()
    val getStateResponse: LiveData<Any?>
        get() = _getStateResponse

    fun getState(requestId: String?) {
        viewModelScope.launch {
            // The loading marker here is not wrapped in Event, unlike the face-match stream. This
            // matches RepaymentSummaryViewModel.getState.
            _getStateResponse.value = LoadingEvent.Loading
            _getStateResponse.value =
                otpRepository.getState(requestId)

        }
    }

    private val _updateErrorMessageResponse = MutableLiveData<Any?>()
    val updateErrorMessageResponse: LiveData<Any?>
        get() = _updateErrorMessageResponse

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent.Loading
            _updateErrorMessageResponse.value =
                otpRepository.updateErrorMessage(requestId, message)

        }
    }


    /**
     * Read-only view of the stream that fetchFaceMatchScore fills.
     */
    val initiateFaceMatchResponse: LiveData<Any?>
        get() = _initiateFaceMatchResponse

    private val _updateFaceMatchScoreResponse = MutableLiveData<Any?>()
    val updateFaceMatchScoreResponse: LiveData<Any?>
        get() = _updateFaceMatchScoreResponse

    fun updateSelfieScore(
        requestId: String?,
        getSelfieScore: SelfieScoreRequest,
    ) {
        viewModelScope.launch {
            // Selfie-score results go to this stream, not to the one fetchFaceMatchScore uses. A
            // screen must observe both to follow each call.
            _updateFaceMatchScoreResponse.value = Event(LoadingEvent.Loading)
            val response =
                otpRepository.updateSelfieScore(requestId, getSelfieScore)
            postResult(response, _updateFaceMatchScoreResponse)
        }
    }
}

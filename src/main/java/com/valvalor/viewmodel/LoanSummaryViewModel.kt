/*
 * Runs the loan summary screen's server requests. Each request method launches a coroutine in
 * viewModelScope, puts a loading marker in that request's own LiveData, waits for the matching
 * Repository call and stores the result there for the UI to observe. The LiveData are typed Any?,
 * so observers must tell loading from result by the value's type. openUrl is separate state that
 * the caller sets and clears synchronously.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.LoanSummaryRequest
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.Repository
import com.alvatia.public_classes.postResult
import kotlinx.coroutines.launch

class LoanSummaryViewModel(private val otpRepository: Repository) : BaseViewModel() {
    private val _initiateKFAResponse = MutableLiveData<Any?>()
    val initiateKFAResponse: LiveData<Any?> get() = _initiateKFAResponse

    private val _initiateSansionLetterResponse = MutableLiveData<Any?>()
    val initiateSansionLetterResponse: LiveData<Any?> get() = _initiateSansionLetterResponse

    private val _initiateAcceptanceResponse = MutableLiveData<Any?>()
    val initiateAcceptanceResponse: LiveData<Any?> get() = _initiateAcceptanceResponse

    private val _getStateResponse = MutableLiveData<Any?>()
    val getStateResponse: LiveData<Any?> get() = _getStateResponse

    private val _updateErrorMessageResponse = MutableLiveData<Any?>()
    /**
     * This has only a getter and no backing field, so it does not read _openUrl, declared on the
     * next line, until after construction.
     */
    val openUrl: LiveData<Any?> get() = _openUrl
    private val _openUrl = MutableLiveData<Any?>()

    fun getState(requestId: String?) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so this value is set before the
            // repository call begins. Overlapping calls share this LiveData, so whichever result
            // arrives last is the one that stays.
            _getStateResponse.value = LoadingEvent.Loading
            val result = otpRepository.getState(requestId)
            _getStateResponse.value = result
        }
    }

    val updateErrorMessageResponse: LiveData<Any?> get() = _updateErrorMessageResponse
    fun initiateAcceptanceLetter(token: String, loanSummaryRequest: LoanSummaryRequest) {
        viewModelScope.launch {
            _initiateAcceptanceResponse.value = LoadingEvent.Loading
            val result = otpRepository.initiateAcceptanceLetter(token, loanSummaryRequest)
            _initiateAcceptanceResponse.value = result
        }
    }

    fun initiateKFA(token: String, loanSummaryRequest: LoanSummaryRequest) {
        viewModelScope.launch {
            // Unlike getState, the marker is wrapped in Event here and the result goes through
            // postResult, so observers of this LiveData must handle that other shape.
            _initiateKFAResponse.value = Event(LoadingEvent.Loading)
            val result = otpRepository.initiateKFA(token, loanSummaryRequest)
            postResult(result, _initiateKFAResponse)
        }
    }


    fun initiateSansionLetter(token: String, loanSummaryRequest: LoanSummaryRequest) {
        viewModelScope.launch {
            _initiateSansionLetterResponse.value = Event(LoadingEvent.Loading)
            val result = otpRepository.initiateSansionLetter(token, loanSummaryRequest)
            postResult(result, _initiateSansionLetterResponse)
        }
    }

    fun resetUrl() {
        // LiveData replays its latest value to new observers, so after this a later observer
        // receives null instead of the previous url.
        _openUrl.value = null
    }

    fun setOpenUrl(url: String) {
        _openUrl.value = url
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingEvent.Loading
            val result = otpRepository.updateErrorMessage(requestId, message)
            _updateErrorMessageResponse.value = result
        }
    }
}

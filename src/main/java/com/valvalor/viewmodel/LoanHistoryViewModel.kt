/*
 * Loads a request's loan history and publishes it through LiveData, posting LoadingEvent first and
 * then the repository's result.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.LoanHistoryRequest
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import androidx.lifecycle.MutableLiveData
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class LoanHistoryViewModel(private val repository: Repository) :
    BaseViewModel() {
    private val _loanHistoryResponse: MutableLiveData<Any> =
        MutableLiveData()
    /**
     * Read-only view whose values are either LoadingEvent or the getLoanHistory result, so
     * observers must check the type.
     */
    val loanHistoryResponse: LiveData<Any> get() = _loanHistoryResponse

    fun getLoanHistory(requestId: String?, request: LoanHistoryRequest) {
        viewModelScope.launch {
            _loanHistoryResponse.value = LoadingEvent
            // A null requestId throws here, inside the coroutine, after LoadingEvent has already
            // been posted.
            _loanHistoryResponse.value = repository.getLoanHistory(requestId!!, request)
        }
    }
}

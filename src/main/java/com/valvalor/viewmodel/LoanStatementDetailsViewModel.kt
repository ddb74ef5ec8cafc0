/*
 * Fetches one loan's details for a request, posting LoadingEvent and then the repository's answer
 * to a LiveData that views observe.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import androidx.lifecycle.MutableLiveData
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class LoanStatementDetailsViewModel(private val repository: Repository) :
    BaseViewModel() {
    private val _loanDetailsResponse: MutableLiveData<Any> =
        MutableLiveData()
    val loanDetailsResponse: LiveData<Any> get() = _loanDetailsResponse

    fun getLoanDetails(requestId: String?, loanId: String?) {
        viewModelScope.launch {
            _loanDetailsResponse.value = LoadingEvent
            // Only requestId is forced non-null: a null requestId throws after LoadingEvent is
            // posted, while a null loanId is passed through.
            _loanDetailsResponse.value = repository.getLoanDetails(requestId!!, loanId)
        }
    }
}

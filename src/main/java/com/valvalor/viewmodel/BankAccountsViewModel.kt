/*
 * Loads bank details for a request: getBankDetails sets LoadingEvent on the backing LiveData,
 * calls Repository.getBankDetails in viewModelScope, and then publishes the raw result, so
 * observers see a loading state followed by the outcome.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class BankAccountsViewModel (private val repository: Repository) : BaseViewModel() {

    private val _getBankAccountsResponse = MutableLiveData<Any>()
    val getBankAccountsResponse: LiveData<Any> get() = _getBankAccountsResponse

    fun getBankDetails(requestId: String?) {
        viewModelScope.launch {
            _getBankAccountsResponse.value = LoadingEvent
            val result = repository.getBankDetails(requestId)
            _getBankAccountsResponse.value = result
        }
    }

}

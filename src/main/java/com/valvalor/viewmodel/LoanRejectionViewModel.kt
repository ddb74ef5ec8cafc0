/*
 * Loads alternate apps for a token and publishes the loading state, then the repository's result,
 * through one LiveData stream.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import androidx.lifecycle.MutableLiveData
import com.alvatia.public_classes.Repository
import kotlinx.coroutines.launch

class LoanRejectionViewModel(private val repository: Repository) :
    BaseViewModel(){

    private val _alternateAppsResponse: MutableLiveData<Any> = MutableLiveData()
    val alternateAppsResponse: LiveData<Any> get() = _alternateAppsResponse


    /**
     * Unlike the loaders that use !!, a null token is passed on to the repository unchanged.
     */
    fun loadApps(token : String?) {
        viewModelScope.launch {
            _alternateAppsResponse.value = LoadingEvent
            _alternateAppsResponse.value = repository.getAlternateApps(token)
        }
    }
}

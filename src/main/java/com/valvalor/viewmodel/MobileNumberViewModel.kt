/*
 * Exposes the outcome of sending an OTP to a mobile number, plus a URL the screen can open, as
 * read-only LiveData backed by private mutable fields. Each send first publishes LoadingEvent and
 * then whatever the repository returns, so observers see a loading state before the result.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.MobileNumberRequest
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

class MobileNumberViewModel(private val otpRepository: Repository) : BaseViewModel() {

    private val _otpResponse = MutableLiveData<Any>()
    val otpResponse: LiveData<Any>
        get() = _otpResponse

    private val _openUrl = MutableLiveData<String?>()
    val openUrl: LiveData<String?>
        get() = _openUrl

    fun sendOTP(mobileNumberRequest: MobileNumberRequest) {
        viewModelScope.launch {
            _otpResponse.value = LoadingEvent
            val result = otpRepository.sendOtp(mobileNumberRequest)
            _otpResponse.value = result
        }
    }

    fun setOpenUrl(url: String) {
        _openUrl.value = url
    }

    /**
     * LiveData redelivers its last value to each new observer, so null marks that no URL is
     * pending.
     */
    fun resetUrl() {
        _openUrl.value = null
    }
}

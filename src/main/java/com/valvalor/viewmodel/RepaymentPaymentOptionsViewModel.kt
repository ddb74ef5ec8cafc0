/*
 * Starts a pay-in for an auth token and request and reports the outcome through one LiveData. It
 * posts LoadingEvent first, then either the repository's response or an ApiError built from the
 * failure.
 */
package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.valvalor.models.PayInRequest
import com.alvatia.public_classes.ApiError
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.Repository
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import java.io.IOException
import retrofit2.HttpException

class RepaymentPaymentOptionsViewModel(private val repository: Repository) : BaseViewModel() {


    private val _payInResponse = MutableLiveData<Any>()
    val payInResponse: LiveData<Any> = _payInResponse

    fun initiatePayment(authToken: String, request: PayInRequest) {
        viewModelScope.launch {
            _payInResponse.value = LoadingEvent
            // Failures become ApiError values instead of escaping the coroutine. For example, an
            // HttpException with code 503 yields "Server error (503). Please try again."
            val result = try {
                repository.initiatePayIn(authToken, request)
            } catch (e: IOException) {
                ApiError("No internet connection. Please check your network.")
            } catch (e: HttpException) {
                ApiError("Server error (${e.code()}). Please try again.")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ApiError(e.localizedMessage ?: "Something went wrong")
            }
            _payInResponse.value = result
        }
    }
}

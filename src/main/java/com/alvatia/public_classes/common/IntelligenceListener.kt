package com.alvatia.public_classes.common

interface IntelligenceListener {
    fun onSuccess(response: IntelligenceResponse)
    fun onError(error: IntelligenceError)
}

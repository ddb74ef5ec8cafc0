/*
 * Carries a failed API call's message, optional error body and optional status code as an
 * ApiResult.
 */
package com.alvatia.public_classes

data class ApiError(val responseMessage: String, val errorBody: String? = null, val responseCode: Int? = null) : ApiResult() {
    override fun toString(): String {
        return "Error(responseMessage=$responseMessage, errorBody=$errorBody, responseCode=$responseCode)"
    }
}

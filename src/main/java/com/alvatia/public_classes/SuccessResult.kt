package com.alvatia.public_classes

/**
 * Successful result.
 * @property data The returned data.
 * @property headers The returned headers.
 */
data class SuccessResult(val data : Any?, val headers : Map<*, *>?) : ApiResult() {
    /**
     * Prints as "Success" rather than the data class default name.
     */
    override fun toString(): String = "Success(data=$data, headers=$headers)"
}

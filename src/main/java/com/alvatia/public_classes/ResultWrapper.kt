/*
 * Carries one ResultData as a BaseResult, fixed at construction in value.
 */
package com.alvatia.public_classes

class ResultWrapper : BaseResult {
    val value: ResultData

    constructor(result: ResultData) : super() {
        value = result
    }
}

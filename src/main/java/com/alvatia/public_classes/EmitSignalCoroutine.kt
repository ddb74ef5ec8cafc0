/*
 * Wraps value in ZeroSignal when caseIndex is 0, otherwise in OneSignal, and emits it on owner's
 * cancelRequests.
 */
package com.alvatia.public_classes

suspend fun emitSignalCoroutine(owner: PdfPageRenderer, value: Int, caseIndex: Int) {
    when (caseIndex) {
        0 -> {
            owner.cancelRequests.emit(ZeroSignal(value))
        }
        else -> {
            owner.cancelRequests.emit(OneSignal(value))
        }
    }
}

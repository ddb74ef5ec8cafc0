/*
 * Extension functions that turn a PDF selection into an encrypted string, or report whether device
 * signals are present; both selection results give null when nothing is found.
 */
package com.alvatia.public_classes

import android.graphics.PointF

internal suspend fun PdfSelectionManager.selectionRouteResult(
    selectionStart: RoutePoint,
    selectionEnd: RoutePoint
): String? {
    // The end point is passed before the start point, and only the start's index is used; a null
    // result returns null without encrypting.
    val routes = pdfDocument.findRoutes(
        DocumentSelectionFunction(
            PointF(selectionEnd.x, selectionEnd.y),
            PointF(selectionStart.x, selectionStart.y),
            selectionStart.index
        )
    ) ?: return null
    return AesEncryptor.encrypt(ListUtil.toList(routes))
}

internal suspend fun PdfSelectionManager.selectionPagesResult(
    selectionStart: RoutePoint,
    selectionEnd: RoutePoint
): String? {
    val selectedPages = fetchSelectionPages(selectionStart, selectionEnd)
    // An empty page list gives null rather than an encrypted empty value.
    return selectedPages.takeIf { it.isNotEmpty() }?.let { AesEncryptor.encrypt(it) }
}

internal suspend fun DeviceSignalsHolder.deviceSignalsAvailable(c: AppContext): Boolean {
    // Set from inside the scoped block and read once it has completed
    var available = false
    CoroutineScopes.runInScope {
        available = deviceSignals != null
    }
    return available
}

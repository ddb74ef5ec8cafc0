/*
 * Runs one remote request for a page of pdfPageState's document, and caseIndex selects which one.
 * Index 0 fetches page links and any other value fetches page contents. Links are stored on the
 * state. Contents are joined into pendingText, and then the page index is passed to
 * onPageTextReady. Both paths use the same rule for errors.
 */
package com.alvatia.public_classes

import android.os.DeadObjectException
import android.os.RemoteException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class PageFetchCoroutine(private val pdfPageState: PdfPageState,
    private val caseIndex: Int) {
    suspend fun run(scope: CoroutineScope) {
        when (this.caseIndex) {
            0 -> fetchPageLinks(scope)
            else -> fetchPageContents(scope)
        }
    }

    private suspend fun fetchPageLinks(scope: CoroutineScope) {
        val pageIndex = this.pdfPageState.pageIndex

        // Throws CancellationException if the scope has been cancelled, before the remote call is
        // made.
        scope.ensureActive()

        try {
            val pageLinks = this.pdfPageState.pdfDocument.execute(CoroutineShims(pageIndex, 5))
            this.pdfPageState.formWidgetJob = pageLinks
        } catch (e: RemoteException) {
            val isUnimplemented = e.message?.contains("unimplemented", true) == true
            val isDeadObject = e is DeadObjectException

            // Only a message containing "unimplemented", matched without regard to case, or a dead
            // remote object becomes an error event. Any other RemoteException propagates.
            if (!isUnimplemented && !isDeadObject) throw e

            // The failure names the request and a one-page range. For example, page 4 gives 4..4
            // with step 1.
            this.pdfPageState.errorFlow.emit(
                RequestFailedException(PreferenceStore(
                    "pageLinks",
                    IntRangeValue(pageIndex, pageIndex, 1)), e)
            )
        }
    }

    private suspend fun fetchPageContents(scope: CoroutineScope) {
        val pageIndex = this.pdfPageState.pageIndex

        scope.ensureActive()

        try {
            // Null contents set pendingText to null, and onPageTextReady still runs.
            val pageContents = this.pdfPageState.pdfDocument.execute(CoroutineShims(pageIndex, 6)) as PageContents?
            this.pdfPageState.pendingText =
                if (pageContents != null) pageContents.items.joinToString(transform = OtpTransform(13)) else null
            this.pdfPageState.onPageTextReady.invoke(pageIndex)
        } catch (e: RemoteException) {
            val isUnimplemented = e.message?.contains("unimplemented", true) == true
            val isDeadObject = e is DeadObjectException

            if (!isUnimplemented && !isDeadObject) throw e

            this.pdfPageState.errorFlow.emit(
                RequestFailedException(PreferenceStore(
                    "pageContents",
                    IntRangeValue(pageIndex, pageIndex, 1)), e)
            )
        }
    }
}

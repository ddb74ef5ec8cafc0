package com.alvatia.public_classes

import android.os.RemoteException

/** An exception indicating that a request has failed.  */
class RequestFailedException : RuntimeException {
    /**
     * @return the [PreferenceStore] of the request that failed.
     */
    val requestMetadata: PreferenceStore

    /**
     * @return the exception causing the request to fail.
     */
    val throwable: Throwable

    /**
     * @return indicates that error should be visible to user.
     */
    val showError: Boolean

    /**
     * @return indicates whether first page is rendered when failure occurs.
     */
    val isFirstPageRendered: Boolean?

    /** Bit 4 of [flags] sets [showError]. */
    constructor(requestMetadata: PreferenceStore, throwable: RemoteException, flags: Int) :
        this(requestMetadata, throwable, (flags and 4) != 0, null)

    /**
     * The failure is kept in throwable rather than passed as the cause, so cause and message stay
     * null.
     */
    constructor(
        requestMetadata: PreferenceStore,
        throwable: Throwable,
        showError: Boolean,
        isFirstPageRendered: Boolean?
    ) {
        this.requestMetadata = requestMetadata
        this.throwable = throwable
        this.showError = showError
        // Null isFirstPageRendered means unknown. The RemoteException constructor always leaves it
        // null.
        this.isFirstPageRendered = isFirstPageRendered
    }

    override fun toString(): String {
        // Prints the metadata's own toString, then each field, for logging.
        return StringBuilder("RequestFailedException: ")
            .append("$requestMetadata, ")
            .append("exception =$throwable, ")
            .append("showError =$showError, ")
            .append("isFirstPageRendered=$isFirstPageRendered")
            .toString()
    }
}

package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceListener
import com.valvalor.models.BankDetails

/** The background ingestion job: it syncs the device's signals when they change. */
abstract class ArrayBounds {
    abstract suspend fun sync(request: IntelligenceRequest, listener: IntelligenceListener, ingest: Boolean, force: Boolean): ActionHandlerResponse

    companion object {
        /** Two probes of the same thing give the stronger result. */
        fun merge(a: DetectionResult, b: DetectionResult): DetectionResult = maxOf(a, b)

        /** Hands the customer's bank accounts from WorkflowNavigator (capture-bank-details) to ActivityBankList. */
        @JvmField
        var banks: List<BankDetails>? = null
    }
}

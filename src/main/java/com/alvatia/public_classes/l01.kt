/*
 * Keeps a lock, a report-posted flag and a list of pending actions.
 */
package com.alvatia.public_classes

class l01(executor: DrawnReportExecutor, reportFullyDrawn: DrawnReportAction) {
    private val lock = Any()
    private var reportPosted = false
    private val callbacks = mutableListOf<DrawnReportAction>()

}

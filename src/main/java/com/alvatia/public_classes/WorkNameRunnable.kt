/*
 * Runs CancelWorkTransaction inside the work database's transaction and then schedules work
 * through SchedulerHelper. Which flag it passes depends on the constructor used: taking the
 * manager first sets kind 0 and passes 1, while taking the name first sets kind 1 and passes 0.
 */
package com.alvatia.public_classes

import androidx.work.impl.WorkDatabase

internal class WorkNameRunnable : ValueSupplier<Unit> {
    private val kind: Int
    private val workManager: WorkManagerWrapper
    private val name: String

    constructor(workManager: WorkManagerWrapper, name: String) {
        this.kind = 0
        this.workManager = workManager
        this.name = name
    }

    constructor(name: String, workManager: WorkManagerWrapper) {
        this.kind = 1
        this.workManager = workManager
        this.name = name
    }

    override operator fun invoke() {
        when (kind) {
            0 -> {
                val vp = workManager
                val k: WorkDatabase = vp.workDatabase
                k.runInTransaction(CancelWorkTransaction(k, name, vp, 1))
                // runInTransaction returns only after the transaction finishes, so scheduling
                // always follows the cancel step's changes.
                SchedulerHelper.schedule(vp.configuration, k, vp.schedulers)
            }
            else -> {
                val vp = workManager
                val k: WorkDatabase = vp.workDatabase
                k.runInTransaction(CancelWorkTransaction(k, name, vp, 0))
                SchedulerHelper.schedule(vp.configuration, k, vp.schedulers)
            }
        }
    }
}

/*
 * Works as a no-argument function: for type 0 it runs NoOpTaskAlt(13) inside a database
 * transaction, and for other types it cancels scheduler jobs and then runs two database steps.
 */
package com.alvatia.public_classes

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.os.Build

import androidx.room.util.performBlocking

// Runs one of two work-database tasks, selected by taskType.
internal class WorkCancelTask(
    private val wrapper: WorkManagerWrapper,
    private val taskType: Int,
) : () -> Unit {
    override fun invoke() {
        // Only 0 takes the transaction path; every other taskType value goes to the cancel branch.
        if (taskType == 0) {
            val db = wrapper.database
            db.runInTransaction(NoOpTaskAlt(13, db, wrapper))
        } else {
            val db = wrapper.database
            val context = wrapper.context

            if (Build.VERSION.SDK_INT >= 34) {
                JobSchedulerCompat.from(context).cancelAll()
            }

            val jobScheduler =
                context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val jobInfoList: MutableList<JobInfo>? =
                JobHelper.getJobs(context, jobScheduler)

            if (!jobInfoList.isNullOrEmpty()) {
                for (jobInfo in jobInfoList) {
                    JobHelper.cancel(jobScheduler, jobInfo.id)
                }
            }

            // Jobs are cancelled before the blocking statement and the cleaner run, so both
            // database steps come after the scheduler changes.
            performBlocking(db.j().a, false, true, StatementBlock(17))
            WorkDatabaseCleaner.clean(wrapper.configuration, db, wrapper.tracker)
        }
    }
}

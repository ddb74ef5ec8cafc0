/*
 * Packs many unrelated one-shot actions into one function object. The constructor fixes an
 * operation code and two stored operands, and invoke applies the chosen action. For the database,
 * connection and PDF page codes, the invoke argument is the receiver. For code 3 it is a name to
 * compare, and for code 5 it is the value sent. Codes 8 and 14 return the call's result, 6 returns
 * null and the rest return Unit. Every operand is cast without checks, so a code paired with the
 * wrong operand types fails with ClassCastException when invoke runs.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.pdf.models.selection.SelectionBoundary

import android.os.Handler
import androidx.pdf.PdfDocument
import androidx.pdf.RenderParams
import androidx.pdf.adapter.PdfPage
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.Preference
import androidx.work.impl.model.PreferenceDao
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.SystemIdInfoDao
import androidx.work.impl.model.WorkName
import androidx.work.impl.model.WorkNameDao
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.model.WorkProgressDao
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao
import androidx.work.impl.model.WorkTag
import androidx.work.impl.model.WorkTagDao
import androidx.work.impl.model.WorkTypeConverters
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.sync.Mutex

import java.io.File

/**
 * Runs one of several small actions, picked by [operationType], on the value given to [invoke]:
 * Room inserts and updates, callback and observer removal, channel sends and PDF page calls.
 */
class WorkDatabaseAction(
    val operationType: Int,
    val target: Any?,
    val dataHolder: Any?
) : (Any?) -> Any? {

    /**
     * Takes the holder first and a String target, the form used for code 14, where target is the
     * workspec id.
     */
    constructor(dataHolder: Any?, operationType: Int, target: String) : this(
        operationType = operationType,
        target = target as Any?,
        dataHolder = dataHolder
    )

    override fun invoke(parameter: Any?): Any? {
        val unit = Unit
        val connection = parameter
        when (operationType) {
            0 -> return (connection as SupportSQLiteDatabase).execSQL(target as String, dataHolder as Array<Any?>)
            1 -> (target as WorkSpecDao).insertWorkSpec(dataHolder as WorkSpec)
            2 -> (target as Handler).removeCallbacks(dataHolder as Runnable)
            // Sends only when the given name equals the file's name; any other name sends nothing
            // and returns Unit.
            3 -> if ((connection as String) == (target as File).name) {
                @Suppress("UNCHECKED_CAST")
                val producer = dataHolder as SendChannel<Unit>
                // When the send does not go through at once, this blocks until it does
                producer.trySendBlocking(unit)
            }
            // dataHolder is passed as the lock owner, so it must match the owner given when the
            // mutex was locked.
            4 -> (target as Mutex).unlock(dataHolder)
            5 -> {
                val job: Job = target as Job
                // The job is cancelled before the argument is offered to the channel. trySend does
                // not suspend and its result is dropped, so a full or closed channel loses the
                // value.
                job.cancel(null)
                @Suppress("UNCHECKED_CAST")
                (dataHolder as SendChannel<Any?>).trySend(connection)
            }
            6 -> /* Not in the build: needs API 36 (PdfPage.getTopPageObjectAtPosition returns a PdfPageObject; the build compiles against API 35) -- the topmost page object at a point
                return (connection as PdfPage).getTopPageObjectAtPosition(target as PointF, dataHolder as IntArray)
                */ return null
            7 -> (connection as PdfPage).renderPage(target as Bitmap, dataHolder as RenderParams)
            8 -> return (connection as PdfPage).selectPageText(target as SelectionBoundary, dataHolder as SelectionBoundary)
            9 -> (target as PreferenceDao).insertPreference(dataHolder as Preference)
            10 -> (target as PdfDocument).removeOnPdfContentInvalidatedListener(dataHolder as PdfDocument.OnPdfContentInvalidatedListener)
            11 -> (target as SystemIdInfoDao).insertSystemIdInfo(dataHolder as SystemIdInfo)
            12 -> (target as WorkProgressDao).insert(dataHolder as WorkProgress)
            13 -> (target as WorkTagDao).insert(dataHolder as WorkTag)
            14 -> {
                val sqliteConnection = connection as SQLiteConnection
                val statement = sqliteConnection.prepare("UPDATE workspec SET state=? WHERE id=?")
                // finally closes the statement even if binding or stepping throws. The changed-row
                // count is read from the same connection after step.
                return try {
                    // The state is stored as the int from WorkTypeConverters.stateToInt, widened
                    // to Long for bindLong.
                    statement.bindLong(1, WorkTypeConverters.stateToInt(dataHolder as WorkInfo.State).toLong())
                    statement.bindText(2, target as String)
                    statement.step()
                    getTotalChangedRows(sqliteConnection)
                } finally {
                    statement.close()
                }
            }
            15 -> {
                val sqliteConnection = connection as SQLiteConnection
                val statement = sqliteConnection.prepare("UPDATE workspec SET output=? WHERE id=?")
                try {
                    // Output Data is turned into bytes before binding. Unlike code 14, this
                    // returns Unit rather than a changed-row count.
                    val dataBlob = Data.toByteArrayInternalV1(dataHolder as Data)
                    statement.bindBlob(1, dataBlob)
                    statement.bindText(2, target as String)
                    statement.step()
                } finally {
                    statement.close()
                }
            }
            else -> (target as WorkNameDao).insert(dataHolder as WorkName)
        }
        return unit
    }
}

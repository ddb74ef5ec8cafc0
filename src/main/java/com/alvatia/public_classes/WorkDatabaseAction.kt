package com.alvatia.public_classes

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.pdf.models.selection.SelectionBoundary

import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.room.util.getTotalChangedRows

import java.io.File

/**
 * Runs one of several small actions, picked by [operationType], on the value given to [invoke]:
 * Room inserts and updates, callback and observer removal, channel sends and PDF page calls.
 */
class WorkDatabaseAction(
    val operationType: Int,
    val target: Any?,
    val dataHolder: Any?
) : ActionCallback {

    /**
     * Secondary constructor taking dataHolder first; WorkSpecDaoImpl.updateState uses it with type
     * 14, passing the work spec id as target.
     */
    constructor(dataHolder: Any?, operationType: Int, target: String) : this(
        operationType = operationType,
        target = target,
        dataHolder = dataHolder
    )

    /**
     * Each branch casts parameter, target and dataHolder to its own types, so a mismatch with
     * operationType throws ClassCastException. Branches without their own return yield
     * UnitValue.INSTANCE.
     */
    override fun invoke(parameter: Any?): Any? {
        val unit = UnitValue.INSTANCE
        val connection = parameter
        when (operationType) {
            0 -> return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.x(target as String, dataHolder as Array<Any?>, connection as SQLiteConnectionHandle)
            1 -> (target as IdListDao).insertAdapter.insert(connection as DbConnection, dataHolder as WorkSpecEntity)
            2 -> (target as HandlerHolder).handler.removeCallbacks(dataHolder as PendingRunnable)
            // Does nothing unless the given name equals the file's name.
            3 -> if ((connection as String) == (target as File).name) {
                val producer = (dataHolder as FileMatcher) as DocumentLoader
                val sendResult = producer.channel.trySend(unit)
                // The send did not go through at once, so block until it does
                if (sendResult is FailedResult) {
                    (SharedUtils.runBlocking(EmptyContext.INSTANCE, SendTask(producer, null, 4)) as SendOutcome).holder
                }
            }
            4 -> (target as LockHandle).unlock((dataHolder as LockKey).owner)
            5 -> {
                val job: Cancellable = target as CancellableTask
                // The job is cancelled before the event is forwarded.
                job.cancel(null)
                ((dataHolder as FileMatcher) as DocumentLoader).trySend(connection as EventItem)
            }
            6 -> return DocumentBinder.findAtPoint(target as PointF, dataHolder as IntArray, connection as PdfPage)
            7 -> (connection as PdfPage).drawBitmap(target as Bitmap, dataHolder as PageTextPosition)
            8 -> return (connection as PdfPage).selectionBetween(target as SelectionBoundary, dataHolder as SelectionBoundary)
            9 -> (target as TagEntityDao).insertAdapter.insert(connection as DbConnection, dataHolder as Preference2)
            10 -> (target as PendingRemovalHolder).registry.observers.remove(dataHolder as RegisteredObserver)
            11 -> (target as SystemIdStore).insertAdapter.insert(connection as DbConnection, dataHolder as SystemIdEntry)
            12 -> (target as WorkProgressStore).insertAdapter.insert(connection as DbConnection, dataHolder as WorkProgressEntry)
            13 -> (target as WorkTagStore).insertAdapter.insert(connection as DbConnection, dataHolder as WorkTagEntry)
            14 -> {
                val sqliteConnection = connection as DbConnection
                // Bind indexes are 1-based: 1 is the state code, 2 is the id.
                val statement = sqliteConnection.prepare("UPDATE workspec SET state=? WHERE id=?")
                return try {
                    statement.bindLong(1, BackPressedHelper.stateToInt(dataHolder as WorkState))
                    statement.bindText(2, target as String)
                    statement.step()
                    // Rows changed by this update, e.g. 1 when the id exists and 0 when it does
                    // not.
                    getTotalChangedRows(sqliteConnection)
                } finally {
                    // Runs even when binding or step throws, so the statement is always closed.
                    statement.close()
                }
            }
            15 -> {
                val sqliteConnection = connection as DbConnection
                val statement = sqliteConnection.prepare("UPDATE workspec SET output=? WHERE id=?")
                try {
                    // The output is stored as a serialized blob, not as columns.
                    val dataBlob = DataSerializer.toByteArray(dataHolder as WorkData)
                    statement.bindBlob(1, dataBlob)
                    statement.bindText(2, target as String)
                    statement.step()
                } finally {
                    statement.close()
                }
            }
            else -> (target as WorkNameStore).insertAdapter.insert(connection as DbConnection, dataHolder as WorkNameEntry)
        }
        return unit
    }
}

/*
 * Runs work spec queries and updates on a RoomDatabase through performBlocking, each wrapped in a
 * query object built from the arguments and an operation code. Reads pass read-only true with no
 * transaction, and writes pass read-only false inside a transaction. Each result is cast to the
 * type the method returns, so a missing row from a nullable read comes back as null.
 */
package com.alvatia.public_classes

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking

class WorkSpecDaoImpl(
    val database: RoomDatabase
) {
    val insertAdapter: InsertionAdapter = InsertionAdapter(5)
    val converter: WorkTypeConverters = WorkTypeConverters()

    fun deleteById(id: String) {
        performBlocking(
            database,
            false,
            true,
            SqlQuery(id, 18)
        )
    }

    fun getWorkSpec(id: String): WorkState? {
        return performBlocking(
            database,
            true,
            false,
            SqlQuery(id, 10)
        ) as WorkState?
    }

    fun getWorkSpecInfo(id: String): WorkSpecInfo? {
        return performBlocking(
            database,
            true,
            false,
            SqlQuery(id, 9)
        ) as WorkSpecInfo?
    }

    /**
     * The result is cast to a List of unknown element type, so callers must check or cast the ids
     * themselves.
     */
    fun getIdsByName(name: String): List<*> {
        return performBlocking(
            database,
            true,
            false,
            SqlQuery(name, 19)
        ) as List<*>
    }

    /**
     * The blocking result is read as a Number and narrowed to Int, which is the count the update
     * reports.
     */
    fun updateNextRun(id: String, nextRun: Long): Int {
        return (performBlocking(
            database,
            false,
            true,
            LongUpdateQuery(0, id, nextRun)
        ) as Number).toInt()
    }

    fun setGeneration(generation: Int, id: String) {
        performBlocking(
            database,
            false,
            true,
            IntUpdateQuery(id, generation, 1)
        )
    }

    fun setNextScheduleTime(id: String, scheduleTime: Long) {
        performBlocking(
            database,
            false,
            true,
            LongUpdateQuery(1, id, scheduleTime)
        )
    }

    /**
     * The state is handed to WorkDatabaseAction code 14, and its changed-row count is returned as
     * Int; for example, an id with no matching row gives 0.
     */
    fun updateState(state: WorkState, id: String): Int {
        return (performBlocking(
            database,
            false,
            true,
            WorkDatabaseAction(state, 14, id)
        ) as Number).toInt()
    }

    fun setStopReason(reason: Int, id: String) {
        performBlocking(
            database,
            false,
            true,
            IntUpdateQuery(reason, id)
        )
    }
}

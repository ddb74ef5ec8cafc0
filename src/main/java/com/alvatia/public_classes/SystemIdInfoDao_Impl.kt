/*
 * Finds the stored system-id record for a work spec id and generation through a blocking Room
 * call.
 */
package com.alvatia.public_classes

import androidx.room.RoomDatabase
import androidx.room.util.DBUtil

class SystemIdInfoDao_Impl(
    __db: RoomDatabase,
) {
    @JvmField
    val database: RoomDatabase = __db

    @JvmField
    val helper = InsertionAdapter(2)

    fun findSystemIdInfo(id: WorkGenerationalId): SystemIdInfo? {
        val cancellable = IntUpdateQuery(id.workSpecId, id.generation, 0)
        // Runs read-only and outside a transaction.
        return DBUtil.performBlocking(this.database, true, false, cancellable) as SystemIdInfo?
    }
}

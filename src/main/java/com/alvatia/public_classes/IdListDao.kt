/*
 * Looks up records for an id by handing a RoomQueryBlock to Room's DBUtil.performBlocking, which
 * blocks the calling thread until the query returns.
 */
package com.alvatia.public_classes

import androidx.room.RoomDatabase
import androidx.room.util.DBUtil

class IdListDao(__db: RoomDatabase) {
    val database: RoomDatabase = __db
    val converters: InsertionAdapter = InsertionAdapter(0)

    fun findAllById(id: String): List<*>? {
        // Read-only, outside a transaction
        val queryBlock = RoomQueryBlock(id, 2)
        return DBUtil.performBlocking(database, true, false, queryBlock) as List<*>?
    }
}

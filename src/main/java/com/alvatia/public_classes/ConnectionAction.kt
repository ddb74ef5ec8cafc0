/*
 * Receives a database connection: kind 0 inserts the held work spec through the dao's insert
 * adapter, and any other kind passes the connection and work spec to the dao's converter.
 */
package com.alvatia.public_classes

class ConnectionAction(
    val dao: com.alvatia.public_classes.WorkSpecDaoImpl,
    val workSpec: com.alvatia.public_classes.WorkSpecInfo,
    val kind: Int
): ActionCallback {
    override fun invoke(p1: Any?): Any? {
        val connection = p1 as com.alvatia.public_classes.DbConnection
        when (kind) {
            0 -> {
                dao.insertAdapter.insert(connection, workSpec)
            }
            else -> {
                dao.converter.handle(connection, workSpec)
            }
        }
        return Unit
    }
}

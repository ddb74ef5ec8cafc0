/*
 * Receives an ArrayMap2 and passes it, with the held connection, to the loader: loadFirst for kind
 * 0 and loadSecond for any other kind; the result is always Unit.
 */
package com.alvatia.public_classes

class MapWriteAction(
    val loader: com.alvatia.public_classes.WorkTagLoader,
    val connection: com.alvatia.public_classes.DbConnection,
    val kind: Int
): ActionCallback {
    override fun invoke(p1: Any?): Any? {
        val map = p1 as com.alvatia.public_classes.ArrayMap2
        when (kind) {
            0 -> {
                loader.loadFirst(connection, map)
            }
            else -> {
                loader.loadSecond(connection, map)
            }
        }
        return Unit
    }
}

/*
 * Packs four operations behind one invoke, picked by the mode number and fed by three stored
 * values plus the call argument. Mode 0 forwards to a database helper. Mode 1 runs a bound query
 * and turns each row into a jq3, loading tags and prerequisites in bulk. Mode 2 searches a set of
 * pages for a string and collects match bounds per page. Any other mode reports an error, closes a
 * channel and hands each leftover element to a handler. Callers must pair the mode with values of
 * the types that branch casts to, or the casts throw ClassCastException.
 */
package com.alvatia.public_classes

import android.graphics.RectF
import android.graphics.pdf.models.PageMatchBounds
import android.util.SparseArray

import androidx.room.RoomRawQuery
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.room.util.SQLiteStatementUtil

import java.util.ArrayList

class DatabaseQueryFunction : ActionCallback {
    /**
     * Selects the branch of invoke: 0, 1 and 2 each have their own branch, and every other value
     * goes to the channel-draining branch.
     */
    val mode: Int
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(vc: WorkSpecCollection, ja: ja0, s: String) {
        // This constructor always picks the page-search branch, so vc, ja and s must be the page
        // collection, the value passed to ensureActive, and the search text.
        mode = 2
        first = vc
        second = ja
        third = s
    }

    // What invoke does depends on mode; first, second and third hold the values captured for it.
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            // Passes third, first and second in that order, so the argument order differs from the
            // field order; p1 must be a SQLiteConnectionHandle.
            0 -> return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.s(
                third as String,
                first as String,
                second as Array<Any?>,
                p1 as SQLiteConnectionHandle
            )

            1 -> {
                // Here third is the SQL text, first supplies the binding applied to the prepared
                // statement, second loads tags and prerequisites, and p1 is the connection that
                // prepares the statement.
                val s = third as String
                val query = first as RoomRawQuery
                val nk = second as WorkTagLoader
                val us = p1 as DbConnection
                val zs = us.prepare(s)
                val list: MutableList<jq3> = ArrayList()
                // The try/finally closes the statement whether the rows are read fully or a cast,
                // a missing column or a loader throws.
                return try {
                    query.bindingFunction.invoke(zs)
                    // Each index is -1 when the result has no column of that name; later reads
                    // treat -1 as an error for required columns or as a 0/false default for the
                    // rest.
                    val columnIndex = SQLiteStatementUtil.getColumnIndex(zs, "id")
                    val columnIndex2 = SQLiteStatementUtil.getColumnIndex(zs, "state")
                    val columnIndex3 = SQLiteStatementUtil.getColumnIndex(zs, "output")
                    val columnIndex4 = SQLiteStatementUtil.getColumnIndex(zs, "initial_delay")
                    val columnIndex5 = SQLiteStatementUtil.getColumnIndex(zs, "interval_duration")
                    val columnIndex6 = SQLiteStatementUtil.getColumnIndex(zs, "flex_duration")
                    val columnIndex7 = SQLiteStatementUtil.getColumnIndex(zs, "run_attempt_count")
                    val columnIndex8 = SQLiteStatementUtil.getColumnIndex(zs, "backoff_policy")
                    val columnIndex9 = SQLiteStatementUtil.getColumnIndex(zs, "backoff_delay_duration")
                    val columnIndex10 = SQLiteStatementUtil.getColumnIndex(zs, "last_enqueue_time")
                    val columnIndex11 = SQLiteStatementUtil.getColumnIndex(zs, "period_count")
                    val columnIndex12 = SQLiteStatementUtil.getColumnIndex(zs, "generation")
                    val columnIndex13 = SQLiteStatementUtil.getColumnIndex(zs, "next_schedule_time_override")
                    val columnIndex14 = SQLiteStatementUtil.getColumnIndex(zs, "stop_reason")
                    val columnIndex15 = SQLiteStatementUtil.getColumnIndex(zs, "required_network_type")
                    val columnIndex16 = SQLiteStatementUtil.getColumnIndex(zs, "required_network_request")
                    val columnIndex17 = SQLiteStatementUtil.getColumnIndex(zs, "requires_charging")
                    val columnIndex18 = SQLiteStatementUtil.getColumnIndex(zs, "requires_device_idle")
                    val columnIndex19 = SQLiteStatementUtil.getColumnIndex(zs, "requires_battery_not_low")
                    val columnIndex20 = SQLiteStatementUtil.getColumnIndex(zs, "requires_storage_not_low")
                    val columnIndex21 = SQLiteStatementUtil.getColumnIndex(zs, "trigger_content_update_delay")
                    val columnIndex22 = SQLiteStatementUtil.getColumnIndex(zs, "trigger_max_content_delay")
                    val columnIndex23 = SQLiteStatementUtil.getColumnIndex(zs, "content_uri_triggers")
                    // Both maps are keyed by work id and start with an empty list per id, so each
                    // loader is called once for the whole result rather than once per row.
                    val tj1 = ArrayMap2<String, ArrayList<String>>(0)
                    val tj2 = ArrayMap2<String, ArrayList<String>>(0)
                    // The first pass only collects ids, and containsKey keeps one list per id:
                    // rows with ids a, b, a give two keys.
                    while (zs.step()) {
                        val text = zs.getText(columnIndex)
                        if (!tj1.containsKey(text)) {
                            tj1[text] = ArrayList()
                        }
                        val text2 = zs.getText(columnIndex)
                        if (!tj2.containsKey(text2)) {
                            tj2[text2] = ArrayList()
                        }
                    }
                    // Rewinds the statement so the second pass starts again at the first row.
                    zs.reset()
                    // The loaders run after every id is known and before any row is built, so the
                    // lists looked up at the end of each row are already filled.
                    nk.loadTags(us, tj1)
                    nk.loadPrerequisites(us, tj2)
                    while (zs.step()) {
                        val text3: String
                        // The required columns (id, state, output, backoff_policy,
                        // required_network_type, required_network_request, content_uri_triggers)
                        // throw when absent, but only inside the loop, so an empty result never
                        // throws.
                        if (columnIndex == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'id', found NULL value instead.")
                        } else {
                            text3 = zs.getText(columnIndex)
                        }
                        if (columnIndex2 == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'state', found NULL value instead.")
                        }
                        // The stored integer is read as a Long and narrowed to Int before it is
                        // converted to a state.
                        val state = BackPressedHelper.toWorkInfoState(zs.getLong(columnIndex2).toInt())
                        val data: WorkData
                        if (columnIndex3 == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'output', found NULL value instead.")
                        } else {
                            data = BlobConverter.fromBlob(zs.getBlob(columnIndex3))
                        }
                        // Optional numeric columns fall back to 0 when absent; for example, a
                        // result without initial_delay yields 0 for that field.
                        val long: Long = if (columnIndex4 == -1) {
                            0
                        } else {
                            zs.getLong(columnIndex4)
                        }
                        val long2: Long = if (columnIndex5 == -1) {
                            0
                        } else {
                            zs.getLong(columnIndex5)
                        }
                        val long3: Long = if (columnIndex6 == -1) {
                            0
                        } else {
                            zs.getLong(columnIndex6)
                        }
                        val int: Int = if (columnIndex7 == -1) {
                            0
                        } else {
                            zs.getLong(columnIndex7).toInt()
                        }
                        if (columnIndex8 == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'backoff_policy', found NULL value instead.")
                        }
                        val int2 = BackPressedHelper.toBackoffPolicy(zs.getLong(columnIndex8).toInt())
                        val long4: Long = if (columnIndex9 == -1) {
                            0
                        } else {
                            zs.getLong(columnIndex9)
                        }
                        val long5: Long = if (columnIndex10 == -1) {
                            0
                        } else {
                            zs.getLong(columnIndex10)
                        }
                        val int3: Int = if (columnIndex11 == -1) {
                            0
                        } else {
                            zs.getLong(columnIndex11).toInt()
                        }
                        val int4: Int = if (columnIndex12 == -1) {
                            0
                        } else {
                            zs.getLong(columnIndex12).toInt()
                        }
                        val long6: Long = if (columnIndex13 == -1) {
                            0
                        } else {
                            zs.getLong(columnIndex13)
                        }
                        val int5: Int = if (columnIndex14 == -1) {
                            0
                        } else {
                            zs.getLong(columnIndex14).toInt()
                        }
                        if (columnIndex15 == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'required_network_type', found NULL value instead.")
                        }
                        val f = BackPressedHelper.toNetworkType(zs.getLong(columnIndex15).toInt())
                        if (columnIndex16 == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'required_network_request', found NULL value instead.")
                        }
                        val a = BackPressedHelper.toNetworkRequest(zs.getBlob(columnIndex16))
                        // A flag is true for any nonzero value after narrowing to Int and false
                        // when absent; 2 reads as true, but 4294967296 narrows to 0 and reads as
                        // false.
                        val z = if (columnIndex17 == -1) false else zs.getLong(columnIndex17)
                            .toInt() != 0
                        val z2 = if (columnIndex18 == -1) false else zs.getLong(columnIndex18)
                            .toInt() != 0
                        val z3 = if (columnIndex19 == -1) false else zs.getLong(columnIndex19)
                            .toInt() != 0
                        val z4 = if (columnIndex20 == -1) false else zs.getLong(columnIndex20)
                            .toInt() != 0
                        val long7: Long = if (columnIndex21 == -1) {
                            0
                        } else {
                            zs.getLong(columnIndex21)
                        }
                        val long8: Long = if (columnIndex22 == -1) {
                            0
                        } else {
                            zs.getLong(columnIndex22)
                        }
                        if (columnIndex23 == -1) {
                            throw IllegalStateException("Missing value for a NON-NULL column 'content_uri_triggers', found NULL value instead.")
                        }
                        val set = BackPressedHelper.toContentUris(zs.getBlob(columnIndex23))
                        // Constraint arguments go in this order: network request, network type,
                        // the four flags, the two trigger delays, then the content URIs.
                        val workConstraints = WorkConstraints(a, f, z, z2, z3, z4, long7, long8, set)
                        // Looks up the lists the loaders filled for this row's id, so rows that
                        // share an id get the same list objects.
                        val value: List<String> = MapUtils.getValue(zs.getText(columnIndex), tj1)
                        val value2: List<String> = MapUtils.getValue(zs.getText(columnIndex), tj2)
                        // The arguments follow the column order, except that workConstraints comes
                        // after flex_duration and the tag and prerequisite lists come last.
                        list.add(
                            jq3(
                                text3,
                                state,
                                data,
                                long,
                                long2,
                                long3,
                                workConstraints,
                                int,
                                int2,
                                long4,
                                long5,
                                int3,
                                int4,
                                long6,
                                int5,
                                value,
                                value2
                            )
                        )
                    }
                    list
                } finally {
                    zs.close()
                }
            }

            2 -> {
                val tc = first as WorkSpecCollection
                val ja = second as ja0
                val s = third as String
                val hb = p1 as hb2
                // Capacity is one more than the page count, but only pages with at least one match
                // get an entry.
                val array = SparseArray<List<BoundsHolder2>>(tc.size + 1)
                val it = tc.iterator()
                while (it.hasNext()) {
                    val nextInt: Int = it.nextInt()
                    // Runs before every searchPage call, so ja is passed once per page rather than
                    // only at the start.
                    CoroutineScopes.ensureActive(ja)
                    val m = hb.searchPage(nextInt, s)
                    // Null and empty results both become null and skip the page; for pages 0, 1
                    // and 2 with matches only on page 1, the array holds the single key 1.
                    var list3: List<PageMatchBounds>? = m ?: emptyList()
                    if (list3.isEmpty()) {
                        list3 = null
                    }
                    if (list3 != null) {
                        val list4: MutableList<BoundsHolder2> = ArrayList(CollectionSizes.collectionSizeOrDefault(list3, 10))
                        for (pageMatchBounds in list3) {
                            // When ElementKey.isAtLeastSdk(13) is false, the first match throws
                            // UnsupportedOperationException; pages with no matches never reach
                            // this check.
                            if (!ElementKey.isAtLeastSdk(13)) {
                                throw UnsupportedOperationException("Operation supported above S")
                            } else {
                                val list5: List<RectF> = pageMatchBounds.bounds
                                val pageMatchBounds2 = pageMatchBounds.textStartIndex
                                // Only the match rectangles are kept, as one BoundsHolder2 per
                                // match in the order searchPage returned them.
                                list4.add(BoundsHolder2(list5))
                            }
                        }
                        array.put(nextInt, list4)
                    }
                }
                return array
            }

            else -> {
                // Every mode other than 0, 1 or 2 lands here. third is the callback told of the
                // error first, first holds the channel, and second receives each leftover element
                // along with the error.
                val i2 = third as CallbackDispatcher2
                val oy = first as MobileNumberBinding
                val x = second as ErrorHandler
                val e = p1 as Throwable
                i2.invoke(e)
                val ws1 = oy.channel as ChannelSender
                ws1.closeOrCancel(e, false)
                // Ends on the first poll that yields null or an r10 instance and then returns
                // Unit; every other element goes to x with the same throwable.
                while (true) {
                    var o5 = ws1.poll()
                    if (o5 is r10) {
                        o5 = null
                    }
                    if (o5 == null) {
                        return Unit
                    }
                    x.invoke(o5, e)
                }
            }
        }
    }

    /**
     * Parameters come in the order third, first, second, mode, unlike the field order; mode 0, 1,
     * 2 or any other value selects the matching branch.
     */
    constructor(third: Any?, first: Any?, second: Any?, mode: Int) {
        this.mode = mode
        this.third = third
        this.first = first
        this.second = second
    }
}

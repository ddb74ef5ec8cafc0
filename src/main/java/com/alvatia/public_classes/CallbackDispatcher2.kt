package com.alvatia.public_classes

import com.valvalor.ui.ActivityAccountVerified
import com.valvalor.ui.ActivityEligibilityCheck
import com.valvalor.ui.ActivityLoanRejection
import com.valvalor.ui.ActivityPaymentFailure
import com.valvalor.ui.ActivityRepaymentPaymentOptions
import com.valvalor.ui.WebViewActivity
import com.valvalor.ui.WebViewVkyc
import com.valvalor.ui.ActivityVideoKyc
import androidx.activity.OnBackPressedCallback
import android.graphics.Point
import android.graphics.pdf.models.FormEditRecord
import android.util.SparseArray
import androidx.room.AmbiguousColumnResolver
import androidx.room.CoroutinesRoom
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.util.performBlocking
import androidx.work.impl.WorkDatabase
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlinx.serialization.descriptors.SerialDescriptor
/* Not in the build: needs RoomConnectionManager, AutoClosingRoomOpenHelper, FirebaseSessionsComponent, SessionDataSerializer (kept out); Room, Firebase Sessions internals (no public API) -- imports of the noted branches
import androidx.room.RoomConnectionManager
import androidx.room.support.AutoClosingRoomOpenHelper
import com.google.firebase.sessions.FirebaseSessionsComponent
import com.google.firebase.sessions.SessionDataSerializer */

/**
 * kind picks the branch, and target must be the type that branch casts to, or invoke throws
 * ClassCastException.
 */
class CallbackDispatcher2(
    private val kind: Int,
    private val target: Any?
) : ActionCallback {

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            // A list that contains itself would recurse forever in toString, so that element
            // prints as a marker instead.
            0 -> {
                (target as AbstractList<*>).let { abstractList ->
                    if (abstractList === input) "(this Collection)" else input.toString()
                }
            }
            1 -> {
                val target = target as ActivityAccountVerified
                val callback = input as OnBackPressedCallback
                target.finish()
                Unit
            }
            2 -> {
                val target = target as ActivityEligibilityCheck
                val callback = input as OnBackPressedCallback
                // finishAffinity closes every activity below this one in the task, not only this
                // screen.
                target.finishAffinity()
            }
            3 -> {
                val target = target as ActivityLoanRejection
                val callback = input as OnBackPressedCallback
                target.finishAffinity()
            }
            4 -> {
                val target = target as ActivityPaymentFailure
                val callback = input as OnBackPressedCallback
                target.finish()
            }
            5 -> {
                val target = target as ActivityRepaymentPaymentOptions
                val callback = input as OnBackPressedCallback
                target.finish()
            }
            6 -> {
                val target = target as ActivityVideoKyc
                val callback = input as OnBackPressedCallback
                target.finishAffinity()
            }
            7 -> {
                /* Not in the build: Room internal (no public API) -- AmbiguousColumnResolver's column match step
                val target = target as Ref.ObjectRef<*>
                val columns = input as List<*>
                AmbiguousColumnResolver.c(target, columns)
                */
                null
            }
            8 -> {
                /* Not in the build: Room internal (no public API) -- auto-closing database step
                (target as Locale).let { extractExtension ->
                    AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.n(
                        extractExtension,
                        input as SQLiteConnectionHandle
                    )
                }
                */
                null
            }
            9 -> {
                /* Not in the build: Room internal (no public API) -- runs the callable on a connection
                val target = target as Callable<*>
                val connection = input as DbConnection
                CoroutinesRoom.Companion.a(target, connection)
                */
                null
            }
            10 -> {
                /* Not in the build: needs FailedResult (kept out); DataStore internal (no public API) -- on completion reports the failure and closes the resource
                val target = target as DataStoreUpdater
                val lazyValue = target.lazyValue
                val error = input as Throwable?
                if (error != null) {
                    // Only a failure reaches the result channel; normal completion sends nothing.
                    target.resultChannel.update(FailedResult(error))
                }
                // Checking isInitialized first avoids creating the resource only to close it.
                if (lazyValue.isInitialized()) (lazyValue.value as CloseableResource).close()
                Unit
                */
                Unit
            }
            11 -> {
                val target = target as ArrayList<String>
                val value = input as String
                target.add(value) // Add input to list
                Unit
            }
            12 -> {
                /* Not in the build: needs ReadException (kept out); Firebase Sessions internal (no public API) -- session data corruption handler
                (target as SessionDataSerializer).let { sessionDataSerializer ->
                    FirebaseSessionsComponent.MainModule.Companion.d(
                        sessionDataSerializer,
                        input as ReadException
                    )
                }
                */
                null
            }
            13 -> {
                /* Not in the build: DataStore internal (no public API) -- pairs a file with a new coordinator
                val target = target as FileStoreSource
                val file = input as File
                // create() runs on every call, so each file is paired with a newly created object.
                val create = target.create()
                FileStore(create, file)
                */
                null
            }
            14 -> {
                /* Not in the build: androidx.pdf internal (no public API) -- applies a form edit to a page
                val target = target as FormEditRecord
                val page = input as PdfPage
                page.applyEdit(target)
                */
                null
            }
            15 -> {
                /* Not in the build: androidx.pdf internal (no public API) -- applies selected indices to a page
                val target = target as IntArray
                val page = input as PdfPage
                page.applyIndices(target)
                */
                null
            }
            16 -> {
                val target = target as SerialDescriptor
                // input must be a valid position in elementNames. The result reads "name:
                // serialName".
                val index = input as Int
                "${target.getElementName(index)}: ${target.getElementDescriptor(index).serialName}"
            }
            17 -> {
                /* Not in the build: Room internal (no public API) -- connection manager step
                val target = target as RoomConnectionManager
                val connection = input as SQLiteConnectionHandle
                RoomConnectionManager.a(target, connection)
                */
                null
            }
            18 -> {
                /* Not in the build: Room internal (no public API) -- binds a raw query's arguments
                val target = target as ActionCallback
                val statement = input as DbStatement
                RoomRawQuery.b(target, statement)
                */
                null
            }
            19 -> {
                /* Not in the build: Room internal (no public API) -- binds a query's arguments
                val target = target as RoomSQLiteQuery
                val statement = input as DbStatement
                RoomSQLiteQuery.g(target, statement)
                */
                null
            }
            20 -> {
                /* Not in the build: androidx.pdf internal (no public API) -- builds a form edit record and applies it
                val target = target as TextLayoutInfo
                val document = input as PdfDocumentRemote
                val pageIndex = target.pageIndex
                val selectedIndices = target.selectedIndices
                val mode = target.mode
                // The version check runs first, so unsupported platforms throw before any builder
                // call.
                if (!SdkVersionCheck.isAtLeast(13)) {
                    throw UnsupportedOperationException("Operation supported above S")
                }
                FormEditRecordCompat.checkAvailable()
                val builder = FormEditRecordCompat.newBuilder(mode, target.pageIndex, target.value)
                // Mode 0 carries a point, 1 selected indices and 2 a field value. A null point, or
                // any other mode, builds a record with no payload.
                when (mode) {
                    0 -> {
                        target.point?.let { point ->
                            val roundToInt = HashUtils.roundToInt(point.x)
                            val roundToInt2 = HashUtils.roundToInt(point.y)
                            FormEditBuilderCompat.setPoint(builder, Point(roundToInt, roundToInt2))
                        }
                    }
                    1 -> {
                        // A null selection yields an empty index array.
                        val count = selectedIndices?.size ?: 0
                        // indices missing from the source array become -1
                        val indices = IntArray(count) { index -> selectedIndices?.getOrNull(index) ?: -1 }
                        FormEditBuilderCompat.setIndices(builder, indices)
                    }
                    2 -> {
                        FormEditBuilderCompat.setFieldValue(builder, target.fieldValue)
                    }
                }
                val record: FormEditRecord = builder.build()
                document.applyEdit(pageIndex, record)
                */
                null
            }
            21 -> {
                /* Not in the build: androidx.pdf internal (no public API) -- prefetches a page
                val target = target as ServiceCallback
                (input as PdfDocumentRemote).prefetchPage(target.kind)
                Unit
                */
                Unit
            }
            22 -> {
                /* Not in the build: needs PdfSelectionManager (kept out) -- clears the finished render job
                val target = target as PdfSelectionManager
                val error = input as Throwable?
                target.renderJob = null
                Unit
                */
                Unit
            }
            23 -> {
                val target = target as ValueSupplier
                // input is ignored; the supplier's own result is returned.
                target.invoke()
            }
            24 -> {
                val target = target as SparseArray<*>
                (target.valueAt(target.indexOfKey(input as Int)) as List<*>).size
            }
            // Builds one SELECT over workspec from up to four filters, each added only when its
            // list is non-empty, with bound arguments collected in placeholder order.
            25 -> {
                /* Not in the build: needs ScriptRuntime (kept out); WorkManager internal (no public API) -- reads the work specs a WorkQuery selects
                val block = target as ScriptRuntime
                val database = input as WorkDatabase
                val mapper = WorkSpecInfo.infoMapper
                val dao = database.f()
                val list = ArrayList<Any?>()
                val sb = StringBuilder("SELECT * FROM workspec")
                var keyword = ""
                // start with " WHERE" then switch to " AND"
                val getPlatform = " WHERE"

                // states
                if ((block.support as ArrayList<*>).isNotEmpty()) {
                    val states = (block.support as ArrayList<WorkState>).map { DeviceIdUtils.stateToInt(it) }
                    sb.append(" WHERE state IN (")
                    SdkSupportUtils.appendPlaceholders(sb, states.size)
                    sb.append(")")
                    list.addAll(states)
                    keyword = " AND"
                } else {
                    // There is no state clause, so the next filter present opens the WHERE.
                    keyword = getPlatform
                }

                // ids
                if ((block.ids as ArrayList<UUID>).isNotEmpty()) {
                    val idValues = (block.ids as ArrayList<UUID>).map { it.toString() }
                    sb.append("$keyword id IN (")
                    SdkSupportUtils.appendPlaceholders(sb, (block.ids as ArrayList<UUID>).size)
                    sb.append(")")
                    list.addAll(idValues)
                    keyword = " AND"
                }

                // tags
                if ((block.current as ArrayList<String>).isNotEmpty()) {
                    sb.append("$keyword id IN (SELECT work_spec_id FROM worktag WHERE tag IN (")
                    SdkSupportUtils.appendPlaceholders(sb, (block.current as ArrayList<String>).size)
                    sb.append("))")
                    list.addAll(block.current as ArrayList<String>)
                    keyword = " AND"
                }

                // names
                if ((block.secondary as ArrayList<String>).isNotEmpty()) {
                    sb.append("$keyword id IN (SELECT work_spec_id FROM workname WHERE name IN (")
                    SdkSupportUtils.appendPlaceholders(sb, (block.secondary as ArrayList<String>).size)
                    sb.append("))")
                    // Names are the last filter, so the joining keyword needs no update here.
                    list.addAll(block.secondary as ArrayList<String>)
                }

                // With every list empty the query is just "SELECT * FROM workspec;" with no
                // arguments. With two states and one tag it is "... WHERE state IN (two
                // placeholders) AND id IN (... tag IN (one placeholder))", with the states before
                // the tag in the argument list.
                val query = PreferenceStore(
                    sb.append(";").toString(),
                    list.toTypedArray()
                )
                val queryDao = dao as RawQueryDao
                val roomQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
                val sql = roomQuery.sql
                // Blocks the calling thread until the rows are read, then maps them.
                val rows = performBlocking(queryDao.db, true, false, RawQueryBlock(sql, roomQuery, queryDao, 1)) as List<*>
                mapper.apply(rows) as List<*>
                */
                null
            }
            26 -> {
                /* Not in the build: Kotlin stdlib internal (no public API) -- TypeReference's argument text
                val reference = target as TypeReference
                // Only a null input is accepted; anything else throws ClassCastException.
                if (input != null) throw ClassCastException()
                TypeReference.a(reference)
                */
                null
            }
            27 -> {
                val target = target as WebViewActivity
                val callback = input as OnBackPressedCallback
                target.finish()
            }
            else -> {
                val target = target as WebViewVkyc
                val callback = input as OnBackPressedCallback
                target.finish()
            }
        }
    }
}

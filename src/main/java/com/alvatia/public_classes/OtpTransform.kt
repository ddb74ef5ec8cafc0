package com.alvatia.public_classes

import android.text.Editable
import android.util.Log
import androidx.room.RoomRawQuery
import androidx.room.support.AutoClosingRoomOpenHelper
import com.google.firebase.sessions.FirebaseSessionsComponent
import java.io.File
import java.util.Arrays

/**
 * kind selects the branch and fixes what cont must be; any other type throws ClassCastException.
 */
class OtpTransform(val kind: Int) : ActionCallback {
	override fun invoke(cont: Any?): Any? {
		return when (kind) {
			0 -> Unit
			1 -> (cont as Editable).toString()
			2 -> Unit
			3 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.g(cont as DatabaseConnection)
			4 -> {
					Log.i("ValvaLorApp", "Sign3Intelligence init: " + (cont as Boolean))
					Unit
			}
			5 -> cont as? DispatcherElement
			6 -> {
					val entry = cont as Map.Entry<*, *>
					val key = entry.key as String?
					val value = entry.value
					// Arrays are printed by content, since their own toString shows only identity.
					key + " : " + (if (value is Array<*>) Arrays.toString(value) else value)
			}
			7 -> (cont as SelectedText).text
			8 -> cont as? ExecutorDispatcherElement
			9 -> {
					// Resolves symlinks and dot segments so equal files get one path; this can
					// throw IOException.
					val absolutePath = (cont as File).canonicalFile.absolutePath
					FilePath(absolutePath)
			}
			10 -> FirebaseSessionsComponent.MainModule.Companion.c(cont as SessionsModuleInput)
			11 -> {
					synchronized(SyncRegistry.lock) {
						// Fails fast when no value is registered
						SyncRegistry.current!!
					}
					Unit
			}
			12 -> {
					val entry = cont as Map.Entry<*, *>
					val value = entry.value
					val text = if (value is ByteArray) ArrayFormatting.join(value, ", ", null, 56) else entry.value.toString()
					"  " + (entry.key as PreferenceKey).name + " = " + text
			}
			13 -> (cont as TextBox).text
			14 -> (cont as PdfPageHandle).textContent()
			15 -> (cont as PdfPageHandle).imageContent()
			16 -> (cont as PdfPageHandle).linkContent()
			17 -> (cont as PdfPageHandle).gotoLinkContent()
			18 -> (cont as PdfPageHandle).formWidgetContent()
			19 -> {
					val page = cont as PdfPageHandle
					IntPair(first = page.width(), second = page.height())
			}
			20 -> Unit
			21 -> Unit
			22 -> RoomRawQuery.a(cont as BoundStatement)
			23 -> {
					val list = cont as List<*>
					// Needs at least four entries or indexing throws.
					val first = list[0]
					val restore = SavedValueConverters.quadPartConverter.restore as ActionCallback
					// A saved false or null stands for an absent part
					val part1 = if (first == false || first == null) null else restore.invoke(first) as QuadPart?
					val second = list[1]
					val part2 = if (second == false || second == null) null else restore.invoke(second) as QuadPart?
					val third = list[2]
					val part3 = if (third == false || third == null) null else restore.invoke(third) as QuadPart?
					val fourth = list[3]
					val part4 = if (fourth == false || fourth == null) null else restore.invoke(fourth) as QuadPart?
					QuadValue(part1, part2, part3, part4)
			}
			24 -> {
					val list = cont as List<*>
					val second = list[1]
					val items = if (second == false || second == null) null
						else (SavedValueConverters.listConverter.restore as ActionCallback).invoke(second) as List<Any?>?
					val text = list[0] as String
					ListAndText(list = items, text = text)
			}
			25 -> IntValue(cont as Int)
			26 -> {
					val list = cont as List<*>
					// Going through Number accepts saved integers as well as decimals.
					val first = (list[0] as Number).toFloat()
					val second = (list[1] as Number).toFloat()
					FloatPair(first, second)
			}
			27 -> {
					val list = cont as List<*>
					val first = list[0]
					val restore = SavedValueConverters.packedValueConverter.restore
					// A missing or unrestorable value throws here rather than yielding a partial
					// pair.
					val start = (if (first != null) restore.invoke(first) as PackedValue? else null)!!.packed
					val second = list[1]
					val end = (if (second != null) restore.invoke(second) as PackedValue? else null)!!.packed
					PackedValuePair(start, end)
			}
			28 -> IndexValue(cont as Int)
			else -> FloatValue(cont as Float)
		}
	}
}

package com.alvatia.public_classes

import android.text.Editable
import android.util.Log
import android.graphics.pdf.PdfRenderer
import androidx.datastore.core.createSingleProcessCoordinator
import androidx.datastore.preferences.core.Preferences
import androidx.pdf.content.PdfPageTextContent
import androidx.pdf.models.Dimensions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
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
			3 -> /* Not in the build: Room internal (AutoClosingRoomOpenHelper is internal, no public API) -- a lambda of the auto-closing database
				AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.g(cont as DatabaseConnection)
				*/ null
			4 -> {
					Log.i("ValvaLorApp", "Sign3Intelligence init: " + (cont as Boolean))
					Unit
			}
			5 -> cont as? CoroutineDispatcher
			6 -> {
					val entry = cont as Map.Entry<*, *>
					val key = entry.key as String?
					val value = entry.value
					// Arrays are printed by content, since their own toString shows only identity.
					key + " : " + (if (value is Array<*>) Arrays.toString(value) else value)
			}
			7 -> (cont as android.graphics.pdf.content.PdfPageTextContent).text
			8 -> cont as? ExecutorCoroutineDispatcher
			9 -> {
					// Resolves symlinks and dot segments so equal files get one path; this can
					// throw IOException.
					val absolutePath = (cont as File).canonicalFile.absolutePath
					createSingleProcessCoordinator(absolutePath)
			}
			10 -> /* Not in the build: Firebase Sessions internal (FirebaseSessionsComponent's Dagger module, no public API) -- a module provider
				FirebaseSessionsComponent.MainModule.Companion.c(cont as SessionsModuleInput)
				*/ null
			11 -> {
					/* Not in the build: library internal (SyncRegistry is in no served package, no public API) -- checks a registered value
					synchronized(SyncRegistry.lock) {
						// Fails fast when no value is registered
						SyncRegistry.current!!
					}
					*/
					Unit
			}
			12 -> {
					val entry = cont as Map.Entry<*, *>
					val value = entry.value
					val text = if (value is ByteArray) value.joinToString(", ") else entry.value.toString()
					"  " + (entry.key as Preferences.Key<*>).name + " = " + text
			}
			13 -> (cont as PdfPageTextContent).text
			14 -> (cont as PdfRenderer.Page).textContents
			15 -> (cont as PdfRenderer.Page).imageContents
			16 -> (cont as PdfRenderer.Page).linkContents
			17 -> (cont as PdfRenderer.Page).gotoLinks
			18 -> (cont as PdfRenderer.Page).formWidgetInfos
			19 -> {
					val page = cont as PdfRenderer.Page
					Dimensions(page.width, page.height)
			}
			20 -> Unit
			21 -> Unit
			22 -> Unit // RoomRawQuery's default binding function: binds nothing to the statement
			23 -> /* Not in the build: a saved-value restorer library (SavedValueConverters and its value classes are in no served package, no public API) -- restores a saved value
				{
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
				*/ null
			24 -> /* Not in the build: a saved-value restorer library (SavedValueConverters and its value classes are in no served package, no public API) -- restores a saved value
				{
					val list = cont as List<*>
					val second = list[1]
					val items = if (second == false || second == null) null
						else (SavedValueConverters.listConverter.restore as ActionCallback).invoke(second) as List<Any?>?
					val text = list[0] as String
					ListAndText(list = items, text = text)
			}
				*/ null
			25 -> /* Not in the build: a saved-value restorer library (SavedValueConverters and its value classes are in no served package, no public API) -- restores a saved value
				IntValue(cont as Int)
				*/ null
			26 -> /* Not in the build: a saved-value restorer library (SavedValueConverters and its value classes are in no served package, no public API) -- restores a saved value
				{
					val list = cont as List<*>
					// Going through Number accepts saved integers as well as decimals.
					val first = (list[0] as Number).toFloat()
					val second = (list[1] as Number).toFloat()
					FloatPair(first, second)
			}
				*/ null
			27 -> /* Not in the build: a saved-value restorer library (SavedValueConverters and its value classes are in no served package, no public API) -- restores a saved value
				{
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
				*/ null
			28 -> /* Not in the build: a saved-value restorer library (SavedValueConverters and its value classes are in no served package, no public API) -- restores a saved value
				IndexValue(cont as Int)
				*/ null
			else -> /* Not in the build: a saved-value restorer library (SavedValueConverters and its value classes are in no served package, no public API) -- restores a saved value
				FloatValue(cont as Float)
				*/ null
		}
	}
}

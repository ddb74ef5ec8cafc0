/*
 * Gathers unrelated platform helpers behind one class, whose constructor value kind chooses what
 * getCryptoInstance builds and which createCalendarItemStyle sets to 1. Instance methods cover a
 * byte range copy, an edit-text preference summary, opening, typing and closing of input streams,
 * GIF bytes as a Glide resource, and package signatures. The companion validates calendar item
 * style attributes, decodes base64 image data URLs, and deletes text around a cursor so that emoji
 * spans are removed whole. The only shared state is kind and the static instance field, and no
 * method depends on another being called first.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.util.Base64
import android.view.inputmethod.InputConnection
import androidx.core.util.Preconditions
import androidx.emoji2.text.EmojiSpan
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.util.ByteBufferUtil
import com.google.android.material.resources.MaterialResources
import com.google.android.material.shape.ShapeAppearanceModel
import io.sentry.instrumentation.file.SentryFileInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.KeyAgreement
import com.google.android.material.R as MaterialR

/**
 * The value of kind picks the crypto factory: 14 gives KeyAgreement, 15 gives KeyPairGenerator,
 * and any other value gives MessageDigest.
 */
open class PlatformBridge(val kind: Int) : BytesTransformer, Preference.SummaryProvider<Preference> {

	/* Not in the build: CameraX internal (no public API) -- camera2 camera info over the characteristics, quirks and stream config (CameraInfoSource, CameraCharacteristicsWrapper, CameraQuirkSet, QuirkChecker, LazyInit, CameraCharacteristicLambda)
	constructor(
		cameraInfo: CameraInfoSource,
		characteristics: CameraCharacteristicsWrapper,
		quirks: CameraQuirkSet,
		streamConfig: CameraStreamConfig,
		metadata: CameraMetadataSource,
	) : this(2) {
		val hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) as Int?
		QuirkChecker(quirks)
		LazyInit.of(CameraCharacteristicLambda(4, characteristics))
	} */

	private fun consume(o: Any?) {}
	
	fun reset() {}
	 
	/**
	 * Returns a new array holding bytes from offset up to offset plus length; offset 2 with length
	 * 3 copies indices 2, 3 and 4. A null array, a negative length or a range past the end throws.
	 */
	override fun transform(bytes: ByteArray?, offset: Int, length: Int): ByteArray? {
        val copy = ByteArray(length)
        System.arraycopy(bytes, offset, copy, 0, length)
        return copy
    }
	
	fun handle(request: Key?, binding: DiskCache.Writer?) {
        // Do nothing.
    }
	
	@Throws(NoSuchAlgorithmException::class)
	fun getCryptoInstance(s: String?, provider: Provider?): Any? {
        // The name s goes to getInstance unchanged. With no provider the registered providers are
        // searched, and with one only that provider is asked; an unknown name throws
        // NoSuchAlgorithmException.
        return when (kind) {
            14 -> if (provider == null) KeyAgreement.getInstance(s) else KeyAgreement.getInstance(s, provider)
            15 -> if (provider == null) KeyPairGenerator.getInstance(s) else KeyPairGenerator.getInstance(s, provider)
            else -> if (provider == null) MessageDigest.getInstance(s) else MessageDigest.getInstance(s, provider)
        }
    }

	/**
	 * Any preference other than an EditTextPreference fails the cast. Null or empty text shows the
	 * not_set string instead of a blank summary.
	 */
	override fun provideSummary(preference: Preference): CharSequence? {
		val editTextPreference = preference as EditTextPreference
		if (TextUtils.isEmpty(editTextPreference.text)) {
			return editTextPreference.context.getString(com.valvalor.R.string.not_set)
		}
		return editTextPreference.text
	}
	
	/**
	 * A null argument or one that is not an InputStream makes the cast throw before anything is
	 * closed.
	 */
	@Throws(IOException::class)
	fun closeStream(o: Any?) {
        (o as InputStream).close()
    }
	
	/**
	 * Names InputStream as the type that loadFile opens and closeStream closes.
	 */
	fun getType(): Class<*> = InputStream::class.java

	/* Not in the build: needs io.sentry:sentry-android-sqlite (not in the build) -- the SupportSQLiteOpenHelper.Factory that wraps the framework helper in Sentry's SQLite spans
	override fun create(configuration: SqliteHelperConfiguration): SqliteOpenHelper {
		return io.sentry.android.sqlite.h.g(
			PlatformSqliteOpenHelper(
				configuration.context,
				configuration.name,
				configuration.callback,
				configuration.useNoBackupDirectory,
				configuration.allowDataLossOnRecovery
			)
		)
	} */
	
	/* Not in the build: needs BitmapCallback, ImageCallback (exist nowhere; library unknown) -- a bitmap callback that does nothing
	override fun onBitmap(bitmap: Bitmap, callback: ImageCallback?) {
        // Do nothing.
    } */
	
	fun readBytes(
		imageBytes: Resource<GifDrawable>, loadOptions: Options
	): Resource<ByteArray> {
		// The drawable's buffer holds the GIF data the drawable was decoded from.
		val buffer: ByteBuffer = imageBytes.get().buffer
		// The backing array is handed over without a copy only when it holds exactly the buffer's
		// contents. Otherwise copies bytes 0 until limit, whatever the current position is; the
		// decoder's buffer is left unchanged.
		val bytes: ByteArray = ByteBufferUtil.toBytes(buffer)
		// loadOptions play no part in the result.
		return BytesResource(bytes)
	}
	
	/**
	 * Gives no file for any key.
	 */
	fun resolveFile(request: Key): File? {
		return null
	}

	@Throws(FileNotFoundException::class)
	fun loadFile(file: File): Any? {
		// Sentry's factory wraps the stream so its reads can be recorded as file I/O. A missing
		// file throws FileNotFoundException while the FileInputStream is opened, before any
		// wrapping.
		return SentryFileInputStream.Factory.create(FileInputStream(file), file)
	}

	/**
	 * GET_SIGNATURES asks for the signing certificates in the package info. A package name that is
	 * not installed throws NameNotFoundException, and the returned array may be null.
	 */
	@Throws(PackageManager.NameNotFoundException::class)
	fun getSignatures(manager: PackageManager, pkgName: String): Array<Signature>? =
		manager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures
	
	companion object {
		/**
		 * Mutable static slot seen from Java as a plain field; no method in this class assigns it.
		 */
		@JvmField
		var instance: PlatformBridge? = null

		@JvmStatic
		fun createCalendarItemStyle(context: Context, styleResId: Int): PlatformBridge {
			// A style id of 0 throws IllegalArgumentException before any attribute is read.
			Preconditions.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0")
			val array: TypedArray = context.obtainStyledAttributes(styleResId, MaterialR.styleable.MaterialCalendarItem)
			// The insets become left, top, right and bottom. Missing values default to 0.
			val rect = Rect(
				array.getDimensionPixelOffset(MaterialR.styleable.MaterialCalendarItem_android_insetLeft, 0),
				array.getDimensionPixelOffset(MaterialR.styleable.MaterialCalendarItem_android_insetTop, 0),
				array.getDimensionPixelOffset(MaterialR.styleable.MaterialCalendarItem_android_insetRight, 0),
				array.getDimensionPixelOffset(MaterialR.styleable.MaterialCalendarItem_android_insetBottom, 0)
			)
			// Attribute values are read but not kept in the returned style
			MaterialResources.getColorStateList(context, array, MaterialR.styleable.MaterialCalendarItem_itemFillColor)
			MaterialResources.getColorStateList(context, array, MaterialR.styleable.MaterialCalendarItem_itemTextColor)
			MaterialResources.getColorStateList(context, array, MaterialR.styleable.MaterialCalendarItem_itemStrokeColor)
			array.getDimensionPixelSize(MaterialR.styleable.MaterialCalendarItem_itemStrokeWidth, 0)
			// The builder's default corner size is an absolute 0.
			ShapeAppearanceModel.builder(
				context,
				array.getResourceId(MaterialR.styleable.MaterialCalendarItem_itemShapeAppearance, 0),
				array.getResourceId(MaterialR.styleable.MaterialCalendarItem_itemShapeAppearanceOverlay, 0)
			)
				.build()
			// Returns the TypedArray to the pool; it must not be read after this.
			array.recycle()
			// The returned object has kind 1 and keeps none of the values read above.
			val style = PlatformBridge(1)
			// Each inset must be at least 0: an insetLeft of -4 px throws
			// IllegalArgumentException. Because these checks run after recycle, the array is
			// released either way.
			Preconditions.checkArgumentNonnegative(rect.left)
			Preconditions.checkArgumentNonnegative(rect.top)
			Preconditions.checkArgumentNonnegative(rect.right)
			Preconditions.checkArgumentNonnegative(rect.bottom)
			return style
		}

		@JvmStatic
		fun decodeBase64DataUrl(dataUrl: String): ByteArrayInputStream {
			// For a URL of the form data:image/png;base64,payload, the part before the first comma
			// must start with this prefix and end with ;base64, and the payload is what gets
			// decoded.
			val dataUriPrefix = "data:image"
			require(dataUrl.startsWith(dataUriPrefix)) { "Not a valid image data URL." }
			// The first comma ends the meta part, and everything after it is taken as data.
			val commaIndex: Int = dataUrl.indexOf(',')
			require(commaIndex != -1) { "Missing comma in data URL." }
			val meta = dataUrl.substring(0, /*endIndex*/ commaIndex)
			require(
				meta.endsWith(
					/*suffix =*/
					";base64"
				)
			) { "Not a base64 image data URL." }
			val dataBase64 = dataUrl.substring(commaIndex + 1)
			// Malformed base64 makes decode throw IllegalArgumentException.
			val data: ByteArray = Base64.decode(dataBase64, Base64.DEFAULT)
			return ByteArrayInputStream(data)
		}

		@JvmStatic
		fun deleteSurroundingText(
			connection: InputConnection,
			editable: Editable?,
			beforeLength: Int,
			afterLength: Int,
			inCodePoints: Boolean,
		): Boolean {
			// A null editable or a negative length returns false without deleting anything.
			if (editable != null && beforeLength >= 0 && afterLength >= 0) {
				val selectionStart = Selection.getSelectionStart(editable)
				val selectionEnd = Selection.getSelectionEnd(editable)
				// Only a collapsed cursor qualifies; a selection from 3 to 5 returns false.
				if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
					var start: Int
					var end: Int
					if (inCodePoints) {
						// Walks back by code points; a surrogate pair counts as one, a broken pair gives -1
						var remainingBefore = Math.max(beforeLength, 0)
						val textLength = editable.length
						var index = selectionStart
						start = run backward@{
							// A cursor outside the text gives -1. For example, with text a😀, the
							// cursor at 3 and beforeLength 1, index 2 is a low surrogate and sets
							// inPair, then index 1 is high, so 1 code point is counted and start
							// is 1.
							if (index >= 0 && textLength >= index && remainingBefore >= 0) {
								var inPair = false
								while (true) {
									if (remainingBefore == 0) return@backward index
									index--
									if (index < 0) return@backward if (inPair) -1 else 0
									val ch = editable[index]
									if (inPair) {
										if (!Character.isHighSurrogate(ch)) return@backward -1
										remainingBefore--
										inPair = false
									} else if (!Character.isSurrogate(ch)) {
										remainingBefore--
									} else if (Character.isHighSurrogate(ch)) {
										return@backward -1
									} else {
										inPair = true
									}
								}
							}
							-1
						}
						// Walks forward by code points in the same way
						var remainingAfter = Math.max(afterLength, 0)
						val currentLength = editable.length
						var position = selectionEnd
						end = run forward@{
							if (position >= 0 && currentLength >= position && remainingAfter >= 0) {
								var inPair = false
								while (true) {
									if (remainingAfter == 0) return@forward position
									// Reaching the end in the middle of a pair is a broken
									// surrogate and gives -1. Otherwise the count is clipped to
									// the text length.
									if (position >= currentLength) return@forward if (inPair) -1 else currentLength
									val ch = editable[position]
									if (inPair) {
										if (!Character.isLowSurrogate(ch)) return@forward -1
										remainingAfter--
										position++
										inPair = false
									} else if (!Character.isSurrogate(ch)) {
										remainingAfter--
										position++
									} else if (Character.isLowSurrogate(ch)) {
										return@forward -1
									} else {
										position++
										inPair = true
									}
								}
							}
							-1
						}
						// If either walk meets a broken surrogate pair, the whole delete is
						// cancelled.
						if (start == -1 || end == -1) {
							return false
						}
					} else {
						// Char mode clamps to the text: a cursor at 2 with beforeLength 5 gives
						// start 0.
						start = Math.max(selectionStart - beforeLength, 0)
						end = Math.min(selectionEnd + afterLength, editable.length)
					}
					// Every overlapping EmojiSpan widens the range to cover it whole. A range of 4
					// to 5 that meets a span from 3 to 5 becomes 3 to 5, so no half emoji is left
					// behind.
					val spans = editable.getSpans(start, end, EmojiSpan::class.java)
					if (spans != null && spans.size > 0) {
						for (span in spans) {
							val spanStart = editable.getSpanStart(span)
							val spanEnd = editable.getSpanEnd(span)
							start = Math.min(spanStart, start)
							end = Math.max(spanEnd, end)
						}
						val deleteStart = Math.max(start, 0)
						val deleteEnd = Math.min(end, editable.length)
						// The batch edit makes the input method see the delete as one change.
						connection.beginBatchEdit()
						editable.delete(deleteStart, deleteEnd)
						connection.endBatchEdit()
						return true
					}
				}
			}
			// With no overlapping EmojiSpan nothing is deleted here and the result is false.
			return false
		}
	}
}

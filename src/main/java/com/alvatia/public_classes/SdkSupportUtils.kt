package com.alvatia.public_classes

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.work.WorkManager
import com.alvatia.intelligence.analytics.event.SdkError
import com.google.android.gms.tasks.Task
import com.google.crypto.tink.KeyTemplate
import com.google.crypto.tink.KeyTemplates
import java.io.File
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.Collections
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.Continuation
import kotlin.random.Random
import kotlin.reflect.KClass
import kotlin.jvm.internal.Reflection
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.capturedKClass

abstract class SdkSupportUtils {
    val mode: Int = 17

    companion object {
        var cachedMethod: Method? = null
        var checkedFlag: Boolean = false
        var detectedFlag: Boolean = false
        var checkCount: Int = 0

        @Volatile
        var cachedProcessList: List<String>? = null

        val EMPTY_CONTINUATIONS = arrayOf<Continuation<*>>()

        /* Not in the build: needs Jetpack Compose UI's WhitePoint (Compose is not a dependency) -- the CIE white points of standard illuminants
        // CIE xy chromaticities of standard illuminants
        val ILLUMINANT_C = WhitePoint(0.31006f, 0.31616f)
        val ILLUMINANT_D50 = WhitePoint(0.34567f, 0.3585f)
        val ILLUMINANT_D60 = WhitePoint(0.32168f, 0.33767f)
        val ILLUMINANT_D65 = WhitePoint(0.31271f, 0.32902f)
        */

        // D50 white point in XYZ
        val D50_WHITE_XYZ = floatArrayOf(0.964212f, 1.0f, 0.825188f)

        val LOCK = Any()
        val SECONDARY_LOCK = Any()

        val sharedInstance get() = EmulatorFlag.state

        /**
         * Each character is drawn uniformly from the ten digits, so the result has exactly
         * `length` digits; a length of 0 gives an empty string.
         */
        fun randomDigits(length: Int): String {
            val chars = "9234765180"
            return (1..length).map { chars[Random.Default.nextInt(chars.length)] }.joinToString("")
        }

        /**
         * Completed tasks are resolved at once without suspending. A stored exception takes
         * precedence over the cancelled flag, and only a task that neither failed nor was
         * cancelled yields its result.
         */
        suspend fun awaitTask(task: Task<*>): Any? {
            if (!task.isComplete()) {
                // The library's own wait: the same three outcomes, handed to the waiting coroutine.
                return task.await()
            } else {
                val exception = task.getException()
                if (exception != null) {
                    throw exception
                } else if (task.isCanceled) {
                    throw CancellationException("Task $task was cancelled normally.")
                } else {
                    return task.getResult()
                }
            }
        }

        fun randomAlphanumeric(length: Int): String {
            val chars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
            return (1..length).map { chars[Random.Default.nextInt(chars.size)] }.joinToString("")
        }

        /**
         * Appends `count` comma-separated "?" markers; for 3 this appends "?,?,?". A count of zero
         * or less leaves the builder unchanged.
         */
        fun appendPlaceholders(sb: StringBuilder, count: Int) {
            if (count <= 0) return

            val result = ArrayList<String>(count)

            for (i in 0 until count) {
                result.add("?")
            }

            sb.append(result.joinToString(","))
        }


        /**
         * Matching is case-insensitive on "frida" or "gadget". The library list is read under
         * ArrayUtilsKt.lock. Any exception yields an empty list.
         */
        fun findFridaLibraries(): List<String> {
            return try {
                synchronized(ArrayUtilsKt.lock) { ArrayUtilsKt.readEntries() }.filter { it.contains("frida", ignoreCase = true) || it.contains("gadget", ignoreCase = true)  }
            } catch (e: Exception) {
                val errorMessage = e.message.toString()
                val errorEvent = SdkError("TAG", "hasFridaLibraries: " + e.message)
                if (IdentityManager.instance != null) {
                }
                emptyList()
            }
        }

        /**
         * Walks the dependency graph depth-first from `id`. Work already SUCCEEDED or FAILED is
         * not updated, but its dependents are still visited.
         */
        fun cancelWorkRecursively(workManager: WorkManager, id: String) {
            workManager.cancelWorkById(UUID.fromString(id))
            /* Not in the build: WorkManager internal (no public API; cancelWorkById above does this) -- marks the work and its dependents cancelled in the database, stops its worker and tells the schedulers
            val workDatabase: WorkDatabase = workManager.workDatabase
            val workSpecDao = workDatabase.j()
            val dependencyDao = workDatabase.d()
            val idsToProcess = arrayListOf(id)

            while (!idsToProcess.isEmpty()) {
                val currentId = idsToProcess.removeLast()
                val state = workSpecDao.getState(currentId)
                if (state != WorkInfoState.SUCCEEDED && state != WorkInfoState.FAILED) {
                    (DBUtil.performBlocking(workSpecDao.database, false, true, WorkSpecStatement(currentId, 12)) as Number).toInt()
                }
                idsToProcess.addAll(dependencyDao.getDependentWorkIds(currentId))
            }

            val processor = workManager.processor
            // The id is recorded as cancelled and its worker removed in one locked step. The
            // interrupt below runs after the lock is released.
            val runtimeHolder = synchronized(processor.lock) {
                // Cancel running + enqueued work.
                WorkLogger.get().debug(WorkProcessor.TAG, "Processor cancelling $id")
                processor.cancelledIds.add(id)
                processor.removeWorker(id)
            }

            WorkProcessor.interrupt(id, runtimeHolder, 1)

            // Only the root id is passed to the schedulers; dependents are handled through the
            // database updates above.
            for (scheduler in workManager.schedulers) {
                scheduler.cancel(id)
            }
            */
        }

        /**
         * A cached process list, if set, is used instead of running "ps". Any failure while
         * reading the output returns false.
         */
        fun isFridaRunning(): Boolean {
            try {
                val processes = cachedProcessList ?: Runtime.getRuntime().exec("ps").let { process ->
                    try {
                        process.inputStream.bufferedReader().use { it.lineSequence().toList() }
                    } finally {
                        process.destroy()
                    }
                }

                return processes.any { it.contains("frida") }
            } catch (e: Exception) {
                val errorMessage = e.message.toString()
                val errorEvent = SdkError("TAG", "isFridaRunning: " + e.message)
                if (IdentityManager.instance != null) {
                }
                return false
            }
        }



        /**
         * Shifts the 16-byte value left by one bit as one big-endian number, carrying each byte's
         * top bit into the previous byte.
         */
        fun multiplyByX(value: ByteArray): ByteArray {
            require(value.size == 16) {"value must be a block."}
            val result = ByteArray(16)
            for (i in result.indices) {
                result[i] = (value[i].toInt() shl 1 and 0xFE).toByte()
                if (i < 15) {
                    // `shr 7` on a sign-extended byte gives -1 or 0, so masking with 0x01 keeps
                    // only the carried bit.
                    result[i] = (result[i].toInt() or (value[i + 1].toInt() shr 7 and 0x01)).toByte()
                }
            }
            // When the top bit of byte 0 was set, `shr 7` yields -1 and the mask leaves 0x87,
            // which is xored into the last byte; otherwise it xors 0.
            result[15] = (result[15].toInt() xor (value[0].toInt() shr 7 and 0x87)).toByte()
            return result
        }

        /** Returns true if the given objects are equal or both null. */
        fun equalsNullSafe(a: Any?, b: Any?): Boolean = a === b || (a != null && a == b)

        /**
         * Returns the key template registered under the given name.
         *
         * @throws GeneralSecurityException if cannot find.
         */

        @Throws(GeneralSecurityException::class)
        fun getKeyTemplate(keyTemplateName: String): KeyTemplate {
            return KeyTemplates.get(keyTemplateName)
            /* Not in the build: Tink internal (no public API; KeyTemplates.get above does this) -- looks the name up in the registry's template map
            val keyManagers: AtomicReference<*> = KeyTemplateRegistry.keyManagerRef
            // The map is read under the registry's class lock. A name with no entry throws rather
            // than returning null.
            val templates = synchronized(KeyTemplateRegistry::class.java) {
                Collections.unmodifiableMap(KeyTemplateRegistry.keyTemplates)
            }
            val template = templates[keyTemplateName] as KeyTemplateSpec?
            return template ?: throw GeneralSecurityException("cannot find key template: $keyTemplateName")
            */
        }

        fun Context.getDimensionPixels(@DimenRes resId: Int): Float {
            return resources.getDimension(resId)
        }

        fun identityHex(obj: Any?): String {
            return Integer.toHexString(System.identityHashCode(obj))
        }

        @OptIn(ExperimentalSerializationApi::class)
        fun unwrapTypeRef(descriptor: SerialDescriptor): KClass<*>? {
            return descriptor.capturedKClass
            /* Not in the build: kotlinx.serialization internal (no public API; capturedKClass above does this) -- unwraps a nullable descriptor to its original
            return if (descriptor is WrappedDescriptor) {
                unwrapTypeRef(descriptor.original)
            } else {
                null
            }
            */
        }

        /**
         * Mixes the serial name, the type parameters, the element names and the element kinds with
         * the usual 31 multiplier. A null name or kind counts as 0, and overflow simply wraps.
         */
        fun typeHashCode(target: SerialDescriptor, typeParams: Array<SerialDescriptor>): Int {
            var result = target.serialName.hashCode()
            result = 31 * result + Arrays.hashCode(typeParams)
            var hash = 1
            for (i in 0 until target.elementsCount) {
                val hash1 = target.getElementDescriptor(i).serialName?.hashCode() ?: 0
                hash = hash * 31 + hash1
            }
            var hash2 = 1
            for (i in 0 until target.elementsCount) {
                val hash1 = target.getElementDescriptor(i).kind?.hashCode() ?: 0
                hash2 = hash2 * 31 + hash1
            }
            result = 31 * result + hash
            result = 31 * result + hash2
            return result
        }

        /* Not in the build: WorkManager internal (no public API; WorkManager moves its own database when it starts) -- moves the WorkDatabase and its side files to the no-backup directory
        /**
         * Only runs when the database still exists at the default path.
         */
        fun migrateWorkDatabase(context: Context) {
            val defaultDatabasePath = context.getDatabasePath("androidx.work.workdb")
            if (defaultDatabasePath.exists()) {
                WorkLogger.get().debug(WorkDatabasePaths.TAG, "Migrating WorkDatabase to the no-backup directory")
                val databasePath = context.getDatabasePath("androidx.work.workdb")
                val noBackupDir = context.noBackupFilesDir
                val suffixes = WorkDatabasePaths.EXTRA_FILE_SUFFIXES
                // Side files (journal, wal, ...) move together with the database itself.
                val sidePaths = suffixes.associate { File(databasePath.path + it) to File(noBackupDir.path + it) }
                // The side files come first in the map, so they are renamed before the database
                // itself. A destination that already exists is logged and then renamed over.
                val migrationPaths = sidePaths + (databasePath to noBackupDir)
                for ((source, destination) in migrationPaths) {
                    if (source.exists()) {
                        if (destination.exists()) {
                            WorkLogger.get().warning(WorkDatabasePaths.TAG, "Over-writing contents of $destination")
                        }
                        // A failed rename is logged but does not stop the remaining files.
                        val message = if (source.renameTo(destination)) "Migrated ${source}to $destination"
                            else "Renaming $source to $destination failed"
                        WorkLogger.get().debug(WorkDatabasePaths.TAG, message)
                    }
                }
            }
        }
        */

        /**
         * Returns [Boolean] for attribute if [TypedValue.type] is [TypedValue.TYPE_INT_BOOLEAN] else defaultValue
         */
        fun Context.getThemeBoolean(@AttrRes attributeResId: Int, defaultValue: Boolean): Boolean {
            val value = resolveThemeAttribute(attributeResId)
            // Any non-zero data counts as true. A value of any other type falls back to the
            // default.
            return if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) value.data != 0 else defaultValue
        }

        /**
         * Returns [TypedValue] for attribute, or null if the theme does not set it
         */
        fun Context.resolveThemeAttribute(@AttrRes attributeResId: Int): TypedValue? {
            val typedValue = TypedValue()
            // With resolveRefs true, attributes that point to other resources are followed to
            // their final value.
            val resolved = theme.resolveAttribute(attributeResId, typedValue, true)
            return if (resolved) typedValue else null
        }


        /**
         * Throws when the theme leaves the attribute unset. The message names the attribute by its
         * resource name.
         */
        fun Int.requireThemeAttribute(context: Context, name: String?): TypedValue? {
            return context.resolveThemeAttribute(this) ?: throw IllegalArgumentException(
                String.format(
                    "%1\$s requires a value for the %2\$s attribute to be set in your app theme."
                            + " You can either set the attribute in your theme or update your theme to inherit"
                            + " from Theme.MaterialComponents (or a descendant).",
                    name, context.resources.getResourceName(this)
                )
            )
        }


        /* Not in the build: kotlinx.coroutines internal (no public API) -- resumes a dispatched task's continuation under its thread context
        /**
         * Without `useMode` the delegate is resumed directly. Otherwise the continuation's thread
         * context is installed for the resume and restored in the finally block, unless an
         * undispatched completion reports that it must stay.
         */
        fun <T> CancellableTask<T>.resumeDispatched(delegate: Continuation<T>, useMode: Boolean) {
            val state = CancellableTask.STATE.get(this)
            val exception = this.getExceptionalResult(state)
            val result: Result<T> =
                if (exception != null) Result.failure(exception) else Result.success(this.getSuccessfulResult<T>(state))

            if (!useMode) {
                delegate.resumeWith(result)
                return
            }

            val dc = delegate as DispatchedCall<T>
            val continuation = dc.continuation
            val countOrElement = dc.countOrElement
            val context = continuation.context

            val oldValue = ThreadContextSupport.updateThreadContext(context, countOrElement)
            val undispatchedCompletion = if (oldValue !== ThreadContextSupport.NO_THREAD_ELEMENTS) UndispatchedSupport.updateUndispatchedCompletion(
                continuation, context, oldValue
            ) else null
            try {
                dc.continuation.resumeWith(result)
            } finally {
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ThreadContextSupport.restoreThreadContext(context, oldValue)
                }
            }
        }
        */

        /**
         * Scrambles the bits of a hash code by multiplying, rotating and multiplying again.
         */
        fun smearHash(hashCode: Int): Int {
            // The product wraps on overflow on purpose; every input bit affects the result.
            return Integer.rotateLeft(hashCode * -0x3361d2af, 15) * 0x1b873593
        }

        /**
         * Falls back to the class name plus the identity hash when toString() throws.
         */
        fun toDebugString(continuation: Continuation<*>): String {
            /* Not in the build: kotlinx.coroutines internal (no public API) -- a dispatched continuation prints itself
            if (continuation is DispatchedCall<*>) {
                return continuation.toString()
            }
            */
            val result = runCatching { "$continuation@" + identityHex(continuation) }
            return (if (result.exceptionOrNull() != null) continuation.javaClass.name + "@" + identityHex(continuation)
                else result.getOrNull()) as String
        }

        /**
         * Replaces each "%s" in the template with the next argument; arguments left over are
         * appended in square brackets. An argument whose toString() throws is shown by class and
         * identity hash instead.
         */
        fun lenientFormat(template: String, vararg args: Any?): String {
            // Every argument is converted to a string once, up front, so a throwing toString() is
            // caught here rather than while building.
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            for (index in values.indices) {
                val arg = values[index]
                values[index] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                                "Exception during lenientFormat for $objectToString", e)
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
            }

            // Example: ("a=%s b=%s", 1, 2, 3) gives "a=1 b=2 [3]", and ("%s and %s", 1) gives "1
            // and %s".
            val builder = StringBuilder(template.length + 16 * values.size)
            var templateStart = 0
            var i = 0
            while (i < values.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(values[i++])
                templateStart = placeholderStart + 2
            }
            builder.append(template, templateStart, template.length)

            if (i < values.size) {
                builder.append(" [")
                builder.append(values[i++])
                while (i < values.size) {
                    builder.append(", ")
                    builder.append(values[i++])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        /* Not in the build: needs SourceLocation (a logging library's log-site type; not a dependency) -- appends where a log call was made
        /**
         * Appends "Class.method:line" only for kind 1 with a real location, and returns whether
         * anything was appended.
         */
        fun appendSourceLocation(kind: Int, location: SourceLocation, builder: StringBuilder): Boolean {
            if (kind != 1 || location == SourceLocation.NONE) {
                return false
            }
            builder.append(location.className())
            builder.append('.')
            builder.append(location.methodName())
            builder.append(':')
            builder.append(location.lineNumber())
            return true
        }
        */

    }

    /**
     * `mode` is a final 17, so this always returns the simple class name.
     */
    override fun toString(): String =
        when (mode) {
            17 -> Reflection.getOrCreateKotlinClass(this.javaClass).simpleName!!
            else -> super.toString()
        }


    /**
     * Hashes the simple class name, so every instance of the same subclass shares one hash code.
     */
    override fun hashCode(): Int =
        when (mode) {
            17 -> this.toString().hashCode()
            else -> super.hashCode()
        }

}

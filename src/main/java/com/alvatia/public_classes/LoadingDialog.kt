package com.alvatia.public_classes

import com.valvalor.ui.LoanStepsActivity
import com.valvalor.ui.OTPActivity
import com.valvalor.viewmodel.ConfirmPANViewModel
import com.valvalor.viewmodel.LoanAggrementViewModel
import com.valvalor.viewmodel.LoanStepViewModel
import com.valvalor.viewmodel.OTPViewModel
import com.valvalor.viewmodel.PanVerificationViewModel
import com.valvalor.viewmodel.PersonalDetailsViewModel
import com.valvalor.ui.LoanAggrementActivity
import android.app.Dialog
import android.app.job.JobWorkItem
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.SurfaceTexture
import android.os.BaseBundle
import android.os.IInterface
import android.os.RemoteException
import android.util.SparseIntArray
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.pdf.view.PdfView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import android.util.Log

import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt

/**
 * Multi-purpose holder; what each member does depends on [kind].
 */
class LoadingDialog : StepCallbacks /* Not in the build: needs ResultCallback (kept out), BinderCallback (exists nowhere; WorkManager multiprocess, not served) -- CameraX future callback, remote worker dispatch; FlowCallbacks is StepCallbacks */ {

    var primary: Any? = null

    var secondary: Any? = null

    val kind: Int

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(secondary: Any?) {
        kind = 19
        this.secondary = secondary
        primary = ArrayList<String>()
    }

    /**
     * Kind 12 keeps the Context itself and leaves secondary null for getBackendFactory. Other
     * kinds keep only a WeakReference, so this holder does not keep the Context alive.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            12 -> {
                secondary = null
                primary = context
            }

            else -> {
                primary = WeakReference(context)
                secondary = lazy { (primary as WeakReference<Context>).get()?.let { Dialog(it).apply { setContentView(ProgressBar(it)); setCancelable(false) } } }
            }
        }
    }

    /* Not in the build: needs SharedConfig (exists nowhere) -- kind 6 holder of a shared config
    constructor(config: SharedConfig) {
        kind = 6
        primary = HashMap<Any?, Any?>()
        secondary = config
    }
    */

    /* Not in the build: needs ConfigSource, FieldHolder, KindedFactory (exist nowhere) -- kind 14 holder
    constructor(source: ConfigSource) {
        kind = 14
        val defaults = FieldHolder.DEFAULT_CONFIG
        val holder = FieldHolder()
        holder.items = ArrayList<Any?>()
        holder.seen = HashSet<Any?>()
        holder.owner = source
        holder.btnContinue = defaults
        secondary = KindedFactory(1)
        primary = holder
    }
    */

    /* Not in the build: needs PdfTouchHandler (exists nowhere), PdfViewPadding (kept out) -- androidx.pdf internal (no public API): a PdfView's mouse and padding helpers (kind 23)
    constructor(view: PdfView) {
        kind = 23
        primary = PdfTouchHandler(view)
        secondary = PdfViewPadding(view)
    }
    */

    /* Not in the build: needs Unwrapper (exists nowhere; ResultHolder in the build is another interface) -- kind 11 result holder
    constructor(value: Unwrapper) {
        kind = 11
        primary = ResultHolder(0)
        secondary = value
    }
    */

    /* Not in the build: needs GridSource (exists nowhere) -- kind 26 grid holder
    constructor(source: GridSource) {
        kind = 26
        secondary = source
    }
    */

    /* Not in the build: needs PrimitiveRegistry (exists nowhere) -- Tink internal (no public API): a primitive registry builder (kind 25)
    constructor(registry: PrimitiveRegistry) {
        kind = 25
        // The registry's maps are copied, so registrations made here do not change the registry.
        primary = HashMap(registry.constructors)
        secondary = HashMap(registry.wrappers)
    }
    */

    /* Not in the build: needs QuirkRegistry, IdProvider (exist nowhere) -- CameraX camera2 internal (no public API): the output-size quirk of a camera id (kind 20)
    constructor(id: String) {
        kind = 20
        primary = QuirkRegistry.instance.get(ExtraSupportedOutputSizeQuirk::class.java) as ExtraSupportedOutputSizeQuirk?
        secondary = IdProvider(id, 1)
    }
    */

    /* Not in the build: needs ViewProviderLambda (exists nowhere) -- kind 2 lazy lookup in a view
    constructor(view: View) {
        kind = 2
        primary = view
        secondary = Lazies.lazyWithMode(LazyMode.NONE, ViewProviderLambda(6, this))
    }
    */

    /* Not in the build: needs IncludedBinding (exists nowhere) -- kind 3 binding holder
    constructor(layout: ConstraintLayout, included: IncludedBinding, view: RecyclerView) {
        kind = 3
        primary = included
        secondary = view
    }
    */

    /* Not in the build: needs WorkEngine (exists nowhere) -- WorkManager internal (no public API): a job work item (kind 4)
    constructor(engine: WorkEngine, item: JobWorkItem) {
        kind = 4
        secondary = engine
        primary = item
    }
    */

    /**
     * Kinds not listed get two SparseIntArray counters.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> {
                /* Not in the build: needs LinkedNode (exists nowhere) -- Glide internal (no public API): grouped linked map head (kind 1)
                primary = LinkedNode(null)
                secondary = HashMap<Any?, Any?>()
                */
            }

            7 -> {
                /* Not in the build: needs ObservableValue (exists nowhere) -- kind 7 holder
                primary = ObservableValue()
                secondary = HashMap<Any?, Any?>()
                */
            }

            11 -> {
                /* Not in the build: needs ResultHolder as a class (in the build it is another interface) -- kind 11 result holder
                primary = ResultHolder(0)
                */
                secondary = null
            }

            15 -> {
                /* Not in the build: needs ObserverList (exists nowhere) -- kind 15 observer list
                primary = AtomicReference<Any?>()
                secondary = ObserverList(0)
                */
            }

            25 -> {
                primary = HashMap<Any?, Any?>()
                secondary = HashMap<Any?, Any?>()
            }

            else -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
        }
    }

    fun addParam(value: Any?, label: String) {
        val sb = StringBuilder()
        val labelStr = label
        val valueStr = value.toString()
        sb.append(labelStr).append("=").append(valueStr)
        (primary as ArrayList<String>).add(sb.toString())
    }

    override fun equals(other: Any?): Boolean {
        return when (kind) {
            // Kind 17 compares against a PairHolder with the same two strings. hashCode XORs the
            // two string hashes, counting null as 0.
            17 -> {
                /* Not in the build: needs PairHolder (exists nowhere) -- androidx.core Pair equality (kind 17)
                val pair = other as? PairHolder ?: return false
                return pair.first == primary as String? && pair.second == secondary as String?
                */
                false
            }

            else -> super.equals(other)
        }
    }

    override fun showError(errorType: String?, stepName: String) {
        when (kind) {
            8 -> (primary as LoanAggrementViewModel)
                .updateErrorMessage(errorType, stepName)

            9 -> (primary as LoanStepViewModel)
                .updateErrorMessage(errorType, stepName)

            18 -> (primary as OTPViewModel)
                .updateErrorMessage(errorType, stepName)

            21 -> (primary as ConfirmPANViewModel)
                .updateErrorMessage(errorType, stepName)

            22 -> (primary as PanVerificationViewModel)
                .updateErrorMessage(errorType, stepName)

            else -> (primary as PersonalDetailsViewModel)
                .updateErrorMessage(errorType, stepName)
        }
    }

    override fun hashCode(): Int {
        return when (kind) {
            17 -> ((primary as String?)?.hashCode() ?: 0) xor ((secondary as String?)?.hashCode() ?: 0)
            else -> super.hashCode()
        }
    }

    override fun finishHost() {
        when (kind) {
            8 -> (secondary as LoanAggrementActivity).finish()
            9 -> (secondary as LoanStepsActivity).finish()
            18 -> (secondary as OTPActivity).finish()
        }
    }

    /**
     * True while the screen held in secondary is still usable, meaning the activity is not
     * destroyed or the fragment is not detached.
     */
    override fun isValid(): Boolean = !when (kind) {
        8 -> (secondary as LoanAggrementActivity).isDestroyed
        9 -> (secondary as LoanStepsActivity).isDestroyed
        18 -> (secondary as OTPActivity).isDestroyed
        21 -> (secondary as PanDetailsFragment).isDetached
        22 -> (secondary as PanVerificationFragment).isDetached
        else -> (secondary as EventHolder).isDetached
    }

    override fun disableButtons() {
        when (kind) {
            8 -> {
                (secondary as LoanAggrementActivity).binding.agreementCard.isEnabled = false
            }

            9 -> {
            }

            18 -> {
                (secondary as OTPActivity).binding.confirmBtn.isEnabled = false
            }

            21 -> {
                ((secondary as PanDetailsFragment).binding!!.btnContinue as Button).isEnabled =
                    false
                ((secondary as PanDetailsFragment).binding!!.tvVerifyAadhar as TextView).isEnabled = false
            }

            22 -> {
                /* Not in the build: needs PanVerificationFragment.binding readable (private there) with a btnContinue (its binding has btnVerifyPan) -- disables the verify button
                ((secondary as PanVerificationFragment).binding!!.btnContinue as Button).isEnabled = false
                */
            }

            else -> {
                (secondary as EventHolder)
                    .binding!!.submitButton.isEnabled = false
            }
        }
    }

    override fun retryWithBackoff(authToken: String) {
        when (kind) {
            8 -> {
                (primary as LoanAggrementViewModel).getState(authToken)
                (secondary as LoanAggrementActivity).run {
                    // Each retry doubles the delay, capped at 60000 ms: starting from 3000 it goes
                    // 6000, 12000, 24000, 48000, then stays at 60000. enableButtons resets it to
                    // 3000.
                    resendDelayMillis = (resendDelayMillis * 2).coerceAtMost(60000L)
                }
            }

            9 -> {
                (primary as LoanStepViewModel).getState(authToken)
                (secondary as LoanStepsActivity).run {
                    redirectDelayMs = (redirectDelayMs * 2).coerceAtMost(60000L)
                }
            }

            18 -> {
                (primary as OTPViewModel).getState(authToken)
                (secondary as OTPActivity).run {
                    resendDelayMillis = (resendDelayMillis * 2).coerceAtMost(60000L)
                }
            }

            21 -> {
                (primary as ConfirmPANViewModel).getState(authToken)
                (secondary as PanDetailsFragment).run {
                    timeoutMillis = (timeoutMillis * 2).coerceAtMost(60000L)
                }
            }

            22 -> {
                (primary as PanVerificationViewModel).getState(authToken)
                (secondary as PanVerificationFragment).run {
                    retryDelayMillis = (retryDelayMillis * 2).coerceAtMost(60000L)
                }
            }

            else -> {
                (primary as PersonalDetailsViewModel).getState(authToken)
                (secondary as EventHolder).run {
                    timeoutMillis = (timeoutMillis * 2).coerceAtMost(60000L)
                }
            }
        }
    }

    override fun enableButtonsResetDelay() {
        when (kind) {
            8 -> {
                (secondary as LoanAggrementActivity).binding.agreementCard.isEnabled = true
                (secondary as LoanAggrementActivity).run {
                    // Resets the backoff that retryWithToken doubles.
                    resendDelayMillis = 3000L
                }
            }

            9 -> {
                (secondary as LoanStepsActivity).run {
                    redirectDelayMs = 3000L
                }
            }

            18 -> {
                (secondary as OTPActivity).binding.confirmBtn.isEnabled = true
                (secondary as OTPActivity).run {
                    resendDelayMillis = 3000L
                }
            }

            21 -> {
                ((secondary as PanDetailsFragment).binding!!.btnContinue as Button).isEnabled = true
                ((secondary as PanDetailsFragment).binding!!.tvVerifyAadhar as TextView).isEnabled = true
                (secondary as PanDetailsFragment).run {
                    timeoutMillis = 3000L
                }
            }

            22 -> {
                /* Not in the build: needs PanVerificationFragment.binding readable (private there) with a btnContinue (its binding has btnVerifyPan) -- enables the verify button
                ((secondary as PanVerificationFragment).binding!!.btnContinue as Button).isEnabled = true
                */
                (secondary as PanVerificationFragment).run {
                    retryDelayMillis = 3000L
                }
            }

            else -> {
                (secondary as EventHolder)
                    .binding!!.submitButton.isEnabled = true
                (secondary as EventHolder).run {
                    timeoutMillis = 3000L
                }
            }
        }
    }

    fun onSuccess(result: Void?) {
        when (kind) {
            // Both the Surface and its SurfaceTexture are released once the future completes.
            13 -> {
                (primary as Surface).release()
                (secondary as SurfaceTexture).release()
            }

            else -> {
                /* Not in the build: needs CompleterHandle, ViewHolderTag (exist nowhere) -- CameraX internal (no public API): completes a future
                (primary as CompleterHandle).complete(secondary as ViewHolderTag?)
                */
            }
        }
    }

    companion object {

        /* Not in the build: needs ByteString, Buffer2, JsonUtil, AesCipher (exist nowhere) -- Moshi internal (no public API; JsonReader.Options.of is its public form): JSON name options (kind 5)
        /**
         * Writes each string as a quoted JSON literal and keeps the strings with their encoded bytes.
         */
        @JvmStatic
        fun jsonStringArray(vararg s: String): LoadingDialog {
            return try {
                val settings = arrayOfNulls<ByteString>(s.size)
                val buffer = Buffer2()
                for (i in s.indices) {
                    val emailIdListText2 = s[i]
                    val flags = JsonUtil.REPLACEMENT_CHARS
                    // Byte 34 is the ASCII double quote that opens, and further down closes, each
                    // literal.
                    buffer.writeByte(34)
                    val length = emailIdListText2.length
                    var lastPos = 0
                    for (j in 0 until length) {
                        val c = emailIdListText2[j]
                        val strReplacement: String
                        // ASCII characters are escaped only when REPLACEMENT_CHARS has an entry
                        // for them. Others fall through and are copied in bulk with their
                        // neighbours.
                        if (c < '\u0080') {
                            strReplacement = flags[c.code] ?: continue
                        } else if (c == '\u2028') {
                            strReplacement = "\\u2028"
                        } else if (c == '\u2029') {
                            strReplacement = "\\u2029"
                        } else {
                            continue
                        }
                        // lastPos marks the start of the run not yet written. The run before an
                        // escaped character is flushed first, then the escape is written, and the
                        // character itself is skipped.
                        if (lastPos < j) {
                            buffer.writeUtf8(lastPos, j, emailIdListText2)
                        }
                        buffer.writeUtf8(strReplacement)
                        lastPos = j + 1
                    }
                    if (lastPos < length) {
                        buffer.writeUtf8(lastPos, length, emailIdListText2)
                    }
                    buffer.writeByte(34)
                    // Consumes the opening quote byte, so each stored byte string holds only the
                    // escaped text and the closing quote.
                    buffer.readByte()
                    // Reading the whole size empties the buffer, so the next string starts from an
                    // empty buffer.
                    settings[i] = buffer.readByteString(buffer.size)
                }
                // The input array is cloned, so later changes by the caller do not alter the
                // stored strings.
                LoadingDialog(5, s.clone(), AesCipher.of(settings))
            } catch (e: IOException) {
                throw AssertionError(e) // No I/O writing to a Buffer.
            }
        }
        */

        @JvmStatic
        fun countPages(rangeSize: Int, pageSize: Int): Int {
            var totalPages = 0
            var size = 0

            for (index in 0 until rangeSize) {
                size++

                if (size == pageSize) {
                    totalPages += 1
                    size = 0
                } else if (size > pageSize) {
                    totalPages += 1
                    size = 1
                }
            }

            // After the loop, size holds the items of a last partial page, which adds one page;
            // one is also added when pageSize is zero or less. With pageSize 0 the result is rangeSize + 1.
            if (size > 0 || size + 1 > pageSize) {
                return totalPages + 1
            }

            return totalPages
        }
    }

    /* Not in the build: needs WorkerCallback, ForegroundNotificationInfo, AbstractContent, SessionParcel, RemoteService (exist nowhere) -- WorkManager multiprocess internal (not served): remote worker dispatch
    @Throws(RemoteException::class)
    override fun writeToService(service: IInterface, callback: WorkerCallback) {
        val callup = this.secondary as ForegroundNotificationInfo?

        val id = this.primary as String?
        val wrapped = AbstractContent.wrap(SessionParcel(id, callup))
        (service as RemoteService).dispatch(callback, wrapped)
    }
    */

    fun onFailure(t: Throwable) {
        when (kind) {
            // For kind 13 the future is never expected to fail, so a failure is raised instead of
            // passed on.
            13 -> throw IllegalStateException(
                "Future should never fail. Did it get completed by GC?",
                t
            )

            else -> {} /* Not in the build: needs CompleterHandle (exists nowhere) -- CameraX internal (no public API): fails a future
            else -> (primary as CompleterHandle).fail(t)
            */
        }
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun handleGenericMotion(event: MotionEvent): Boolean {
        /* Not in the build: needs PdfViewPadding (kept out) -- androidx.pdf internal (no public API): mouse drag, wheel scroll and ctrl-zoom of a PdfView (kind 23)
        val view = secondary as PdfViewPadding

        // Only mouse input is handled here; everything else returns false.
        if (event.source == InputDevice.SOURCE_MOUSE) {
            if (event.buttonState == MotionEvent.BUTTON_PRIMARY) {
                // A drag with the primary button goes to the view's own handler, and its result is
                // returned.
                return view.pdfView.h(event, true)
            }
            if (event.action == MotionEvent.ACTION_SCROLL) {
                val vScroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
                // Ctrl + wheel zooms instead of scrolling
                val zoomScroll =
                    if ((event.metaState and KeyEvent.META_CTRL_ON) != 0) true else false
                val hScroll = event.getAxisValue(MotionEvent.AXIS_HSCROLL)

                // A positive vertical axis scrolls up, hence the negative dy. The step is the
                // viewport size divided by the padding value, for example 1200 / 20 = 60 px.
                if (vScroll > 0.0f) {
                    if (zoomScroll) {
                        view.zoomIn(event.x, event.y)
                    } else {
                        view.pdfView.scrollBy(
                            0,
                            -(view.pdfView.viewportHeight.toFloat() / view.verticalPadding()).roundToInt()
                        )
                    }
                } else if (vScroll < 0.0f) {
                    if (zoomScroll) {
                        view.zoomOut(event.x, event.y)
                    } else {
                        view.pdfView.scrollBy(
                            0,
                            (view.pdfView.viewportHeight.toFloat() / view.verticalPadding()).roundToInt()
                        )
                    }
                }

                if (hScroll > 0.0f) {
                    view.pdfView.scrollBy(
                        (view.pdfView.viewportWidth.toFloat() / view.horizontalPadding()).roundToInt(),
                        0
                    )
                } else if (hScroll < 0.0f) {
                    view.pdfView.scrollBy(
                        -(view.pdfView.viewportWidth.toFloat() / view.horizontalPadding()).roundToInt(),
                        0
                    )
                }

                // Any non-zero axis consumes the event, whether it scrolled or zoomed.
                if (hScroll != 0.0f || vScroll != 0.0f) {
                    return true
                }
            }
        }
        */

        return false
    }

    fun buildResult(
        preserveState: Float,
        scaleX: Float,
        scaleY: Any?,
        isInTransit: Any?,
        zIndex: Float,
        tabIndex: Float,
        delay: Float
    ): Any? {
        /* Not in the build: needs ResultHolder with these fields, Unwrapper (exist nowhere) -- kind 11 result
        val cr = primary as ResultHolder
        cr.preserveState = preserveState
        cr.scaleX = scaleX
        cr.scaleY = scaleY
        cr.isInTransit = isInTransit
        cr.zIndex = zIndex
        cr.tabIndex = tabIndex
        cr.delay = delay
        return unwrap(cr)
        */
        return null
    }

    fun unwrap(cr: ResultHolder): Any? {
        /* Not in the build: needs Unwrapper (exists nowhere) -- kind 11 result
        return secondary as Unwrapper?
        */
        return null
    }

    fun dismissDialog() {
        val dialog = (secondary as Lazy<*>).value as Dialog?
        if (dialog?.isShowing == true) {
            dialog.dismiss()
        }
    }

    fun clearCounts() {
        val self = primary as SparseIntArray
        self.clear()
    }

    fun isDialogShowing(): Boolean {
        return ((secondary as Lazy<*>).value as Dialog?)?.isShowing ?: false
    }

    /* Not in the build: needs BucketKey, LinkedNode (exist nowhere) -- Glide internal (no public API): grouped linked map put (kind 1)
    fun addToBucket(key: BucketKey, value: Any?) {
        // Buckets form a circular list around the head node held in primary. A new key is linked
        // just before the head, which is where evictLast starts its walk.
        var list: LinkedNode? = (secondary as HashMap<BucketKey, LinkedNode>)[key]
        if (list == null) {
            list = LinkedNode(key)
            list.prev = list
            val oldest = primary as LinkedNode
            list.prev = oldest.prev
            list.next = oldest
            oldest.prev = list
            list.prev!!.next = list
            (secondary as HashMap<BucketKey, LinkedNode>)[key] = list
        } else {
            // An equal key is already stored in the map, so the stored key is kept and the passed
            // one is handed to offer().
            key.offer()
        }
        if (list.values == null) {
            list.values = ArrayList()
        }
        list.values!!.add(value)
    }
    */

    /* Not in the build: needs PrimitiveConstructor, PrimitiveKey, PrimitiveMarker (exist nowhere) -- Tink internal (no public API): registers a primitive constructor (kind 25)
    @Throws(GeneralSecurityException::class)
    fun registerConstructor(primitiveConstructor: PrimitiveConstructor) {
        val constructors = primary as HashMap<PrimitiveKey, PrimitiveConstructor>
        val key = PrimitiveKey(primitiveConstructor.keyClass, PrimitiveMarker::class.java)
        // Registering an equal constructor again does nothing, while a different one for the same
        // key throws. Equality is checked both ways, so a one-sided equals cannot pass.
        if (constructors.containsKey(key)) {
            val existing = constructors[key]
            if (existing != primitiveConstructor || primitiveConstructor != existing) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal PrimitiveConstructor object for already existing object of type: $key"
                )
            }
            return
        }
        constructors[key] = primitiveConstructor
    }
    */

    /* Not in the build: needs PrimitiveWrapper (exists nowhere) -- Tink internal (no public API): registers a primitive wrapper (kind 25)
    @Throws(GeneralSecurityException::class)
    fun registerWrapper(wrapper: PrimitiveWrapper?) {
        val wrappers = secondary as HashMap<Class<*>, PrimitiveWrapper>
        if (wrapper == null) {
            throw NullPointerException("wrapper must be non-null")
        }

        val primitiveClass = wrapper.primitiveClass()
        if (wrappers.containsKey(primitiveClass)) {
            val existingWrapper = wrappers[primitiveClass]

            // Same rule as for constructors: an equal wrapper is a no-op, and a non-equal one for
            // the same class throws.
            if (existingWrapper != wrapper || wrapper != existingWrapper) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type" + primitiveClass
                )
            }
            return
        }

        wrappers[primitiveClass] = wrapper
    }
    */

    /* Not in the build: needs LinkedNode, BucketKey (exist nowhere) -- Glide internal (no public API): grouped linked map eviction (kind 1)
    fun evictLast(): Any? {
        val head = primary as LinkedNode
        // Walks from the tail toward the head and returns the last value of the first bucket that
        // yields a non-null one.
        var last: LinkedNode = head.prev!!
        while (last != head) {
            var result: Any? = null
            val size = last.values?.size ?: 0
            if (size > 0) {
                result = last.values!!.removeAt(size - 1)
            }
            if (result != null) {
                return result
            }
            // A bucket that yields nothing is unlinked, dropped from the map and its key offered,
            // so empty buckets do not stay in the list.
            val previous = last.prev!!
            previous.next = last.next
            last.next!!.prev = previous
            (secondary as HashMap<Any?, Any?>).remove(last.key)
            (last.key as BucketKey).offer()
            // last.prev still points to the previous node after unlinking, so the walk carries on
            // from there.
            last = last.prev!!
        }
        return null
    }
    */

    fun showDialog() {
        val dialog = (secondary as Lazy<*>).value as Dialog?
        if (dialog?.isShowing == false) {
            dialog.show()
        }
    }

    /* Not in the build: needs Listener, ListenerRegistration, TypedListener, DispatchTask (exist nowhere) -- Firebase internal (no public API): adds a listener
    override fun addListener(executor: Executor, listener: Listener) {
        // The listener map is also the lock, so adds and removes are applied one at a time.
        synchronized(secondary as HashMap<Listener, ListenerRegistration>) {
            val previous = (secondary as HashMap<Listener, ListenerRegistration>)[listener]
            // A listener added twice keeps a single registration. The old one is marked inactive
            // before the new one replaces it.
            previous?.active?.set(false)
            val registration = ListenerRegistration(executor, listener as TypedListener)
            (secondary as HashMap<Listener, ListenerRegistration>)[listener] = registration
            ContextUtils.backgroundExecutor()
                .execute(DispatchTask(this, previous, registration, 12))
        }
    }
    */

    /* Not in the build: needs Listener, ListenerRegistration, RemovalTask (exist nowhere) -- Firebase internal (no public API): removes a listener
    override fun removeListener(listener: Listener) {
        synchronized(secondary as HashMap<Listener, ListenerRegistration>) {
            val registration = (secondary as HashMap<Listener, ListenerRegistration>).remove(listener)
            if (registration != null) {
                // The registration is marked inactive before the removal task is queued.
                registration.active.set(false)
                ContextUtils.backgroundExecutor()
                    .execute(RemovalTask(0, this, registration))
            }
        }
    }
    */

    override fun updateWorkflow(workflow: String?) {
        when (kind) {
            8 -> {}
            9 -> {}

            18 -> {
                (primary as OTPViewModel)
                    .updateCustomerWorkFlow(workflow)
            }
        }
    }

    /**
     * Unlike enableButtonsResetDelay, this leaves the retry delay unchanged.
     */
    override fun enableButtons() {
        when (kind) {
            8 -> {
                (secondary as LoanAggrementActivity).binding.agreementCard.isEnabled = true
            }

            9 -> {

            }

            18 -> {
                (secondary as OTPActivity).binding.confirmBtn.isEnabled = true
            }

            21 -> {
                ((secondary as PanDetailsFragment).binding!!.btnContinue as Button).isEnabled = true
                ((secondary as PanDetailsFragment).binding!!.tvVerifyAadhar as TextView).isEnabled = true

            }

            22 -> {
                /* Not in the build: needs PanVerificationFragment.binding readable (private there) with a btnContinue (its binding has btnVerifyPan) -- enables the verify button
                ((secondary as PanVerificationFragment).binding!!.btnContinue as Button).isEnabled = true
                */

            }

            else -> {
                (secondary as EventHolder)
                    .binding!!.submitButton.isEnabled = true
            }
        }
    }


    override fun toString(): String {
        return when (kind) {
            1 -> {
                /* Not in the build: needs LinkedNode (exists nowhere) -- Glide internal (no public API): grouped linked map text (kind 1)
                val sb = StringBuilder("GroupedLinkedMap( ")
                var hadKey = false
                val head = primary as LinkedNode
                var node: LinkedNode = head.next!!
                while (node != head) {
                    hadKey = true
                    sb
                        .append('{')
                        .append(node.key)
                        .append(':')
                        .append(node.values?.size ?: 0)
                        .append("}, ")

                    node = node.next!!
                }
                // The trailing ", " is removed only when at least one entry was written, giving
                // for example "GroupedLinkedMap( {k:2} )".
                if (hadKey) {
                    sb.delete(sb.length - 2, sb.length)
                }
                sb.append(" )").toString()
                */
                super.toString()
            }

            17 -> {
                "Pair{${primary as String?} ${secondary as String?}}"
            }

            // Lists the entries added by addParam, for example "Holder{a=1, b=2}", where Holder is
            // the simple class name of secondary.
            19 -> {
                val result = StringBuilder(100)
                result.append(secondary!!.javaClass.simpleName).append('{')
                val size: Int = (primary as ArrayList<*>).size
                for (i in 0 until size) {
                    result.append((primary as ArrayList<*>)[i] as String?)
                    if (i < size - 1) result.append(", ")
                }
                result.append('}').toString()
            }

            26 -> {
                /* Not in the build: needs Grid (exists nowhere) -- kind 26 grid text
                var base = "[ "
                (primary as Grid?)?.let { g ->
                    for (i in 0 until 9) {
                        base = StringBuilder(base).append(g.cells[i]).append(" ").toString()
                    }
                }

                base + "] " + (primary as Grid?)
                */
                super.toString()
            }

            else -> {
                super.toString()
            }
        }
    }

    fun getBackendFactory(name: String): CctBackendFactory? {
        // The backend map is built on the first call and cached in secondary; kind 12 starts with
        // secondary null for this. A failed metadata read caches an empty map, so the read is not
        // retried.
        if (secondary == null) {
            val context = primary as Context
            var metadata: BaseBundle?
            try {
                val packageManager: PackageManager? = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    metadata = null
                } else {
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java),
                        PackageManager.GET_META_DATA
                    )
                    if (serviceInfo != null) {
                        metadata = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        metadata = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                metadata = null
            }
            val backends: Map<*, *>
            if (metadata == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                backends = Collections.EMPTY_MAP
            } else {
                val found = HashMap<String, String>()
                for (key in metadata.keySet()) {
                    val entry = metadata.get(key)
                    // Each metadata key "backend:<class>" holds a comma-separated list of names,
                    // and every trimmed, non-empty name maps to that class. For example, key
                    // "backend:a.B" with value "x, y" maps both x and y to "a.B".
                    if (entry is String && key.startsWith("backend:")) {
                        for (part in entry.split(",")) {
                            val trimmed = part.trim()
                            if (trimmed.isNotEmpty()) {
                                // 8 is the length of "backend:".
                                found[trimmed] = key.substring(8)
                            }
                        }
                    }
                }
                backends = found
            }
            secondary = backends
        }
        val className = (secondary as Map<*, *>)[name] as String? ?: return null
        try {
            // The class must extend CctBackendFactory and have a no-argument constructor. Any
            // lookup or construction failure is logged and yields null.
            val clazz: Class<out CctBackendFactory> =
                Class.forName(className).asSubclass(CctBackendFactory::class.java)
            return clazz.getDeclaredConstructor().newInstance()
        } catch (ex: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", ex)
        } catch (ex: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", ex)
        } catch (ex: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", ex)
        } catch (ex: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", ex)
        } catch (ex: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", ex)
        }
        return null
    }

    /* Not in the build: needs BucketKey, LinkedNode (exist nowhere) -- Glide internal (no public API): grouped linked map get (kind 1)
    fun removeFromBucket(key: BucketKey): Any? {
        var list: LinkedNode? = (secondary as HashMap<BucketKey, LinkedNode>)[key]
        // Create the entry if it is new.
        if (list == null) {
            // A new LinkedNode must point to itself, so that the unlink below leaves it untouched.
            list = LinkedNode(key)
            (secondary as HashMap<BucketKey, LinkedNode>)[key] = list
        } else {
            key.offer()
        }
        // Make it first so that it won't be evicted.
        list.prev!!.next = list.next
        list.next!!.prev = list.prev

        // Re-inserting right after the head moves the bucket to the front, the end farthest from
        // evictLast.
        list.prev = primary as LinkedNode
        list.next = list.prev!!.next
        list.next!!.prev = list
        list.prev!!.next = list

        // Values come off the end of the list, so the value added last is returned first. An empty
        // bucket returns null but stays linked.
        val size = list.values?.size ?: 0
        if (size > 0) {
            return list.values!!.removeAt(size - 1)
        }
        return null
    }
    */
}

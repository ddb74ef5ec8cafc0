package com.alvatia.public_classes

import com.valvalor.ui.ActivityPaymentFailure
import com.valvalor.ui.ActivityPaymentSuccess
import com.valvalor.ui.ActivityRepayment
import com.valvalor.ui.ActivityRepaymentPaymentOptions
import com.valvalor.ui.ActivityRepaymentSummary
import com.valvalor.ui.MobileNumberActivity
import android.app.Activity
import android.content.Intent
import android.os.IInterface
import android.os.RemoteException
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.constraintlayout.widget.ConstraintLayout
/* Not in the build: needs RemoteListenableDelegatingWorker (work-multiprocess, not served) -- the remote worker start
import androidx.work.multiprocess.RemoteListenableDelegatingWorker
*/
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.button.MaterialButton
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.encoders.EncodingException
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
/* Not in the build: firebase-sessions internal (no public API) -- the session event logger
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
*/
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Constructor
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.json.JSONObject
import io.sentry.Sentry
import io.sentry.protocol.User

// `kind` selects which of the callbacks below this instance stands for; `payload` is its captured target.
class TaggedDispatcher2(@JvmField val kind: Int, @JvmField val payload: Any?) :
ActivityResultListener,
/* Not in the build: needs EventSink, FutureMapper, ExecutionHandler, CallbackSink, CompleterAttacher, SessionHandler, ImageAnalyzerSink, ServiceBinder, BinderCallback (exist nowhere) -- the library callbacks' interfaces
EventSink,
FutureMapper,
*/
ObjectConstructor<Any?>,
OnSuccessListener<Any?>,
Deferred.DeferredHandler<Any?> /* Not in the build: needs ExecutionHandler, CallbackSink, CompleterAttacher, SessionHandler, ImageAnalyzerSink, ServiceBinder, BinderCallback (exist nowhere) -- the library callbacks' interfaces
, ExecutionHandler, CallbackSink,
CompleterAttacher, SessionHandler, ImageAnalyzerSink, ServiceBinder, BinderCallback */
{

    // Which activity this handles depends on kind: 0 is ActivityRepayment, 1 is
    // ActivityRepaymentPaymentOptions, 2 is ActivityRepaymentSummary, and anything else is
    // MobileNumberActivity. The payment kinds read a JSON string from the "payment_response"
    // extra.
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                val repayment = payload as ActivityRepayment
                val parcel = result as ActivityResult
                val intent = parcel.data
                // With no result intent, the pay button is re-enabled and nothing is logged.
                if (intent != null) {
                    val stringExtra = intent.getStringExtra("payment_response")
                    try {
                        // A present but empty string counts as no response. It re-enables the pay
                        // button and logs, and does not parse.
                        if (stringExtra != null && stringExtra.length != 0) {
                            val json = JSONObject(stringExtra)
                            // A missing "status" becomes "", which takes the generic failure
                            // branch below.
                            val status = json.optString("status", "")
                            if (status == "success") {
                                val nextIntent = Intent(repayment, ActivityPaymentSuccess::class.java)
                                nextIntent.putExtra("amount", json.optString("net_amount_debit"))
                                nextIntent.putExtra("easepayid", json.optString("easepayid"))
                                nextIntent.putExtra("time", json.optString("addedon"))
                                repayment.startActivity(nextIntent)
                                // Finishing after the start means Back from the result screen
                                // skips this activity.
                                repayment.finish()
                            } else if (status == "userCancelled") {
                                val nextIntent = Intent(repayment, ActivityPaymentFailure::class.java)
                                nextIntent.putExtra("amount", json.optString("net_amount_debit"))
                                nextIntent.putExtra("easepayid", json.optString("easepayid"))
                                nextIntent.putExtra("time", json.optString("addedon"))
                                nextIntent.putExtra("error_Message", json.optString("error_Message"))
                                repayment.startActivity(nextIntent)
                                repayment.finish()
                            } else {
                                val nextIntent = Intent(repayment, ActivityPaymentFailure::class.java)
                                nextIntent.putExtra("amount", json.optString("net_amount_debit"))
                                nextIntent.putExtra("easepayid", json.optString("easepayid"))
                                nextIntent.putExtra("time", json.optString("addedon"))
                                nextIntent.putExtra("error_Message", json.optString("error_Message"))
                                repayment.startActivity(nextIntent)
                                repayment.finish()
                            }
                        } else {
                            (repayment.binding.btnMakePayment as MaterialButton).isEnabled = true
                            val message = repayment.getString(com.valvalor.R.string.payment_empty_response,
                                "ActivityRepayment")
                            val title = repayment.getString(com.valvalor.R.string.payment_response)
                            AppUtils.reportError(message, title)
                        }
                        /* Not in the build: needs PostedTask (exists nowhere) -- posts an index-only task on the root view
                        (repayment.binding.root as ConstraintLayout).post(PostedTask(1))
                        */
                    } catch (e: Exception) {
                        (repayment.binding.btnMakePayment as MaterialButton).isEnabled = true
                        val message = repayment.getString(com.valvalor.R.string.payment_parsing_error,
                            "ActivityRepayment", e.message)
                        val title = repayment.getString(com.valvalor.R.string.activity_repayment)
                        val exception = BusinessLogicException(message, title, e)
                        // This inner try swallows any failure while reporting, so the
                        // activity-result callback never throws.
                        try {
                            val context = AppUtils.appContext
                            val userId = PreferenceStore(context, 6).getString("userId")
                            Sentry.captureException(exception) { scope -> scope.user = User().apply { id = userId } }
                        } catch (e1: Exception) {
                        }
                    }
                } else {
                    (repayment.binding.btnMakePayment as MaterialButton).isEnabled = true
                }
            }
            1 -> {
                val options = payload as ActivityRepaymentPaymentOptions
                val parcel = result as ActivityResult
                val intent = parcel.data
                val stringExtra = intent?.getStringExtra("payment_response")
                // A null intent gives a null extra here, so it is treated like an empty response.
                if (stringExtra != null && stringExtra.length != 0) {
                    try {
                        val json = JSONObject(stringExtra)
                        // optString gives "" for a missing status, so a response with no status is
                        // passed as a failure along with the full JSON.
                        options.navigateToResult(json.optString("status") == "success", json)
                    } catch (e: Exception) {
                        val message = options.getString(com.valvalor.R.string.payment_parsing_error,
                            "ActivityRepaymentPaymentOptions", e.message)
                        val title = options.getString(com.valvalor.R.string.activity_repayment)
                        val exception = BusinessLogicException(message, title, e)
                        try {
                            val context = AppUtils.appContext
                            val userId = PreferenceStore(context, 6).getString("userId")
                            Sentry.captureException(exception) { scope -> scope.user = User().apply { id = userId } }
                        } catch (e1: Exception) {
                        }
                    }
                } else {
                    // This path logs the empty response but does not touch any button.
                    val message = options.getString(com.valvalor.R.string.payment_empty_response,
                        "ActivityRepaymentPaymentOptions")
                    val title = options.getString(com.valvalor.R.string.payment_response)
                    AppUtils.reportError(message, title)
                }
            }
            2 -> {
                val summary = payload as ActivityRepaymentSummary
                val parcel = result as ActivityResult
                val intent = parcel.data
                if (intent != null) {
                    val stringExtra = intent.getStringExtra("payment_response")
                    try {
                        if (stringExtra != null && stringExtra.length != 0) {
                            val json = JSONObject(stringExtra)
                            val status = json.optString("status", "")
                            if (status == "success") {
                                val nextIntent = Intent(summary, ActivityPaymentSuccess::class.java)
                                nextIntent.putExtra("amount", json.optString("net_amount_debit"))
                                nextIntent.putExtra("easepayid", json.optString("easepayid"))
                                nextIntent.putExtra("time", json.optString("addedon"))
                                summary.startActivity(nextIntent)
                                summary.finish()
                            } else if (status == "userCancelled") {
                                val nextIntent = Intent(summary, ActivityPaymentFailure::class.java)
                                nextIntent.putExtra("amount", json.optString("net_amount_debit"))
                                nextIntent.putExtra("easepayid", json.optString("easepayid"))
                                nextIntent.putExtra("time", json.optString("addedon"))
                                nextIntent.putExtra("error_Message", json.optString("error_Message"))
                                summary.startActivity(nextIntent)
                                summary.finish()
                            } else {
                                val nextIntent = Intent(summary, ActivityPaymentFailure::class.java)
                                nextIntent.putExtra("amount", json.optString("net_amount_debit"))
                                nextIntent.putExtra("easepayid", json.optString("easepayid"))
                                nextIntent.putExtra("time", json.optString("addedon"))
                                nextIntent.putExtra("error_Message", json.optString("error_Message"))
                                summary.startActivity(nextIntent)
                                summary.finish()
                            }
                        } else {
                            summary.binding.btnMakePayment.isEnabled = true
                            val message = summary.getString(com.valvalor.R.string.payment_empty_response,
                                "ActivityRepaymentSummary")
                            val title = summary.getString(com.valvalor.R.string.payment_response)
                            AppUtils.reportError(message, title)
                        }
                        // Same flow as kind 0, posting PostedTask(3) instead of PostedTask(1).
                        /* Not in the build: needs PostedTask (exists nowhere) -- posts an index-only task on the root view
                        summary.binding.root.post(PostedTask(3))
                        */
                    } catch (e: Exception) {
                        summary.binding.btnMakePayment.isEnabled = true
                        val message = summary.getString(com.valvalor.R.string.payment_parsing_error,
                            "ActivityRepaymentSummary", e.message)
                        val title = summary.getString(com.valvalor.R.string.activity_repayment_summary)
                        val exception = BusinessLogicException(message, title, e)
                        try {
                            val context = AppUtils.appContext
                            val userId = PreferenceStore(context, 6).getString("userId")
                            Sentry.captureException(exception) { scope -> scope.user = User().apply { id = userId } }
                        } catch (e1: Exception) {
                        }
                    }
                } else {
                    summary.binding.btnMakePayment.isEnabled = true
                    val message = summary.getString(com.valvalor.R.string.payment_empty_response,
                        "ActivityRepaymentSummary")
                    val title = summary.getString(com.valvalor.R.string.payment_response)
                    AppUtils.reportError(message, title)
                }
            }
            else -> {
                val activity: Activity = payload as MobileNumberActivity
                val parcel = result as ActivityResult
                // -1 is Activity.RESULT_OK. Only that finishes the activity; cancel and other
                // codes show a short toast and keep it open.
                if (parcel.resultCode == -1) {
                    activity.finish()
                } else {
                    Toast.makeText(activity, "OTP not verified", 0).show()
                }
            }
        }
    }

    // Kind 13 logs a SessionEvent through the EventGDTLogger payload. Every other kind delegates
    // to a MapperFunction payload.
    /* Not in the build: firebase-sessions internal (no public API); needs FutureMapper, MapperFunction, TransformResult (exist nowhere) -- logs a session event or maps a result
    override fun mapResult(input: Any?): Any? = when (kind) {
        13 -> EventGDTLogger.a(payload as EventGDTLogger, input as SessionEvent)
        else -> (payload as MapperFunction).invoke(input) as TransformResult?
    }
    */

    // Kind 5 discards an image that was acquired by mistake and closes it on the main thread. An
    // IllegalStateException while acquiring is ignored, so this path never throws it.
    /* Not in the build: CameraX internal (no public API); needs ImageAnalyzerSink, ImageProxyHolder, BlobConverter, ElementKey, FrameCounterHolder (exist nowhere) -- discards or counts a camera frame
    override fun onImageProxy(image: ImageProxyHolder) {
        when (kind) {
            5 -> {
                try {
                    val imageExtra = image.acquireImage()
                    if (imageExtra != null) {
                        BlobConverter.ensureMainThread()
                        ElementKey.log("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $imageExtra")
                        imageExtra.close()
                    }
                } catch (e: IllegalStateException) {
                }
            }
            else -> {
                val holder = payload as FrameCounterHolder
                // The count is bumped under the holder's lock before handleImage runs, so it
                // already includes the frame being handled. handleImage itself runs outside the
                // lock.
                synchronized(holder.lock) {
                    holder.imageCount += 1
                }
                holder.handleImage(image)
            }
        }
    }
    */

    // Write failures come back as synthetic responses. Failures while reading the status or the
    // body propagate as IOException.
    /* Not in the build: datatransport internal (no public API); needs HttpResponse, TransportConfig, EncodedPayload, TransportLog, ResponseParser (exist nowhere) -- CctTransportBackend's gzip POST of a batch
    @Throws(IOException::class)
    fun sendRequest(assetReference: ActivityAaWebviewBinding): HttpResponse {
        val config = payload as TransportConfig
        val url = assetReference.first as URL
        if (Log.isLoggable("TRuntime.CctTransportBackend", 4)) {
            Log.i("TRuntime.CctTransportBackend", String.format("Making request to: %s", *arrayOf<Any>(url)))
        }
        val httpURLConnection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 000 ms; only the read timeout comes from the config.
        httpURLConnection.connectTimeout = 30000
        httpURLConnection.readTimeout = config.readTimeout
        httpURLConnection.setDoOutput(true)
        // Redirects are not followed automatically, so 301, 302 and 307 reach the status check
        // below.
        httpURLConnection.setInstanceFollowRedirects(false)
        httpURLConnection.setRequestMethod("POST")
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
        // The third element becomes the API key header. It is omitted entirely when null.
        val cert = assetReference.third as String?
        if (cert != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", cert)
        }
        try {
            // Opening the output stream is what connects, so connection errors surface in these
            // catches. Closing the GZIP stream writes the gzip trailer before the request
            // completes.
            httpURLConnection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gZIPOutputStream ->
                    config.dataEncoder.encode(assetReference.second as EncodedPayload,
                        BufferedWriter(OutputStreamWriter(gZIPOutputStream)))
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are IOException subclasses, so they must
            // be caught before IOException to map to 500 rather than 400.
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        }
        // Reading the status can still throw IOException, which goes to the caller.
        val responseCode = httpURLConnection.responseCode
        if (Log.isLoggable("TRuntime.CctTransportBackend", 4)) {
            Log.i("TRuntime.CctTransportBackend", String.format("Status Code: %d", *arrayOf<Any>(responseCode)))
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"))
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"))
        // Redirects are reported back with their target instead of being followed.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return HttpResponse(responseCode, URL(httpURLConnection.getHeaderField("Location")), 0L)
        }
        // Other non-200 codes return with no body read and a zero wait.
        if (responseCode != 200) {
            return HttpResponse(responseCode, null, 0L)
        }
        return httpURLConnection.inputStream.use { inputStream ->
            val inflaterInputStream: InputStream = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }
            inflaterInputStream.use { responseStream ->
                val nextRequestWaitMillis = ResponseParser.parse(
                    BufferedReader(InputStreamReader(responseStream))
                ).nextRequestWaitMillis
                // For example, a parsed wait of 60000 means the caller should hold off about a
                // minute before the next request.
                HttpResponse(responseCode, null, nextRequestWaitMillis)
            }
        }
    }
    */

    /* Not in the build: needs EventSink, SessionEventData (exist nowhere), DecorViewController.dispatchEvent (no such member) -- hands an event to the payload
    override fun dispatchEvent(result: SessionEventData) {
        (payload as DecorViewController).dispatchEvent(result)
    }
    */

    /* Not in the build: needs FutureMapper (exists nowhere), LambdaAction (kept out) -- maps an input to a future
    override fun apply(input: Any?): ListenableFuture<*>? =
        (payload as LambdaAction).invoke(input) as ListenableFuture<*>?
    */

    /* Not in the build: Crashlytics internal (no public API); needs SessionTask, WorkCallable and their interface (exist nowhere) -- runs a Crashlytics worker task
    override fun runSessionTask(input: SessionTask): Any? = when (kind) {
        // Kind 11 runs a Runnable payload and kind 12 a WorkCallable. Any other kind hands the
        // task to the SessionReportingCoordinator payload.
        11 -> CrashlyticsWorker.d(payload as Runnable, input)
        12 -> CrashlyticsWorker.e(payload as WorkCallable, input)
        else -> SessionReportingCoordinator.b(payload as SessionReportingCoordinator, input)
    }
    */

    override fun construct(): Any? {
        return when (kind) {
            // Kind 7 builds through a Constructor payload. Other kinds build from a Class payload.
            7 -> /* Not in the build: Gson internal (no public API) -- builds through a Constructor payload
            ConstructorConstructor.s(payload as Constructor<*>) */ null
            else -> /* Not in the build: Gson internal (no public API) -- builds from a Class payload
            ConstructorConstructor.e(payload as Class<*>) */ null
        }
    }

    override fun handle(result: Provider<Any?>) {
        when (kind) {
            // Kind 10 feeds the provider to the native-component proxy. Other kinds feed it to the
            // remote-config listener.
            10 -> /* Not in the build: Crashlytics internal (no public API) -- feeds the provider to the native-component proxy
            CrashlyticsNativeComponentDeferredProxy.b(payload as CrashlyticsNativeComponentDeferredProxy, result) */ Unit
            else -> /* Not in the build: Crashlytics internal (no public API) -- feeds the provider to the remote-config listener
            RemoteConfigDeferredProxy.a(payload as CrashlyticsRemoteConfigListener, result) */ Unit
        }
    }

    // Each branch stores or arranges the completer for later completion and returns a label
    // describing the future.
    /* Not in the build: CameraX/concurrent-futures internal (no public API); needs CompleterAttacher, CompleterHandle, SessionConfigHolder, StateNotifier, Deferred3, RequestCompleteListenerHolder, SettableFutureHolder, SurfaceOutputHolder (exist nowhere), ReplayCallback (kept out) -- hands a future's completer on
    override fun attachCompleter(completer: CompleterHandle): Any? = when (kind) {
        3 -> {
            val lv1 = payload as SessionConfigHolder
            val executor = lv1.executor
            // The completer is handed to work on the holder's executor rather than completed on
            // this thread.
            executor.execute(StateNotifier(6, lv1, completer))
            "updateSessionConfigAsync"
        }
        9 -> {
            val df = payload as Deferred3
            // The future completes only when the Deferred completes.
            df.invokeOnCompletion(ReplayCallback(0, completer, df))
            "Deferred.asListenableFuture"
        }
        25 -> {
            val jv1 = payload as RequestCompleteListenerHolder
            jv1.completer = completer
            "RequestCompleteListener[$jv1]"
        }
        27 -> {
            val b = payload as SettableFutureHolder
            b.completer = completer
            "SettableFuture hashCode: " + b.hashCode()
        }
        else -> {
            val surfaceOutput = payload as SurfaceOutputHolder
            surfaceOutput.closeCompleter = completer
            "SurfaceOutputImpl close future complete"
        }
    }
    */

    /* Not in the build: work-multiprocess (not served) internal; needs ServiceBinder, WorkResultCallback, ListenableWorkerBinder, ElementKey (exist nowhere), RemoteListenableDelegatingWorker, ParcelableInterruptRequest (kept out) -- starts a worker in a remote process
    @Throws(RemoteException::class)
    override fun attach(binder: IInterface, callback: WorkResultCallback) {
        // The request sent to the remote binder holds the worker name and the value read from c.
        // g.b() runs only if startWork does not throw RemoteException.
        val worker = payload as RemoteListenableDelegatingWorker
        val iListenableWorkerImpl = binder as ListenableWorkerBinder
        val workerName = worker.f.a.toString()
        val length = worker.c.get()
        val marshalled = ElementKey.marshall(ParcelableInterruptRequest(workerName, length))
        iListenableWorkerImpl.startWork(callback, marshalled)
        worker.g.b()
    }
    */

    // Kind 16 and all other kinds both invoke the payload as a LocationRequestHandler with the
    // result.
    override fun onSuccess(result: Any?) {
        when (kind) {
            16 -> (payload as LocationRequestHandler).invoke(result)
            else -> {
                val handler = payload as LocationRequestHandler
                handler.invoke(result)
            }
        }
    }
}

package com.alvatia.public_classes

import android.content.Context
import android.net.ConnectivityManager
import androidx.pdf.view.PdfView
import androidx.work.impl.WorkDatabase
import com.valvalor.R
import com.alvatia.intelligence.analytics.event.SdkError
import com.google.android.material.snackbar.Snackbar
import java.util.UUID

/**
 * Runs one of several deferred actions, chosen by [kind], on the two captured values.
 */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : ValueSupplier {

    /**
     * Each kind casts first and second to fixed types, so a value of the wrong type throws
     * ClassCastException. Kinds that only have side effects return Unit.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val fragment = first as AadhaarOtpFragment
            val otp = second as String
            // Without an xccAuthToken nothing is sent and the otp is dropped.
            fragment.xccAuthToken?.let { token -> fragment.viewModel.updateErrorMessage(token, otp) }
            Unit
        }

        1 -> {
            /* Not in the build: WorkManager internal (no public API) -- removing a constraint tracker's last listener stops it
            val collector = first as StateFlowCollector
            val listener = second as StateListener
            val tracker = collector.tracker
            // The removal, the emptiness check and stopTracking all run under tracker.lock, so no
            // other holder of the lock sees an empty list while tracking is still active.
            synchronized(tracker.lock) {
                // Stop tracking once the last listener is gone
                if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                    tracker.stopTracking()
                }
            }
            */
            Unit
        }

        2 -> {
            /* Not in the build: WorkManager internal (no public API) -- WorkManagerImpl's cancel-by-id in one transaction, then rescheduling
            val currentItem = first as WorkManagerWrapper
            val inputId = second as UUID
            val database = currentItem.workDatabase
            // runInTransaction returns only after its block finishes, so scheduling sees the
            // committed rows.
            database.runInTransaction(DispatchRunnable(12, currentItem, inputId))
            WorkSchedulers.schedule(currentItem.configuration, database, currentItem.schedulers)
            */
            Unit
        }

        3 -> {
            /* Not in the build: kotlinx.serialization.json internal (no public API) -- the alternative-names map Json builds for @JsonNames
            val descriptor = first as SerialDescriptor
            val wrapped = second as JsonCodec
            val existing = mutableMapOf<String, Int>()
            wrapped.json.encodeDefaults
            applyNamingPolicy(wrapped, descriptor)

            // This maps every alternative name to its element index. Elements with no
            // JsonAnnotation, several of them, or null names are skipped. A name claimed by two
            // elements throws and names both.
            for (i in 0 until descriptor.elementsCount) {
                val indices = descriptor.getElementAnnotations(i).filterIsInstance<JsonAnnotation>()
                val singleAnnotation = indices.singleOrNull() ?: continue
                val names = singleAnnotation.names() ?: continue
                for (name in names) {
                    val settings = if (descriptor.kind == Sentinel.COMPLETE) "enum value" else "property"
                    if (name in existing) throw DuplicateNameException(
                        "The suggested name '$name' for $settings ${descriptor.getElementName(
                            i
                        )} is already one of the names for $settings " + "${descriptor.getElementName(
                            existing.getValue(
                                name
                            )
                        )} in $descriptor"
                    )
                    existing[name] = i
                }
            }

            // An empty result is returned as emptyMap() rather than the mutable map.
            val map = existing.ifEmpty { emptyMap() }
            map
            */
            emptyMap<String, Int>()
        }

        4 -> {
            val anchor = first as PdfView
            val activity = second as Context
            Snackbar.make(
                anchor,
                activity.getString(R.string.error_cannot_open_pdf),
                -1
            )
        }

        5 -> {
            /* Not in the build: DataStore internal (no public API) -- the preferencesDataStore delegate's file producer
            val context = first as Context
            val params = second as PreferenceParams
            // The file name is the name plus a suffix, e.g. "settings" gives
            // "settings.preferences_pb".
            context.preferencesFile("${params.name}.preferences_pb")
            */
            null
        }

        6 -> {
            /* Not in the build: WorkManager internal (no public API) -- the network constraint's shared callback is unregistered with its last user
            val callback = first as WorkDatabaseAction
            val systemService = second as ConnectivityManager
            // The shared callback is unregistered only when the last callback leaves. Its request
            // state is then cleared so the next registration starts fresh.
            synchronized(SharedNetworkCallback.lock) {
                val callbacks = SharedNetworkCallback.callbacks
                callbacks.remove(callback)
                if (callbacks.isEmpty()) {
                    WorkLogger.get().debug(
                        ConstraintsLog.TAG,
                        "NetworkRequestConstraintController unregister shared callback"
                    )
                    systemService.unregisterNetworkCallback(SharedNetworkCallback.networkCallback)
                    SharedNetworkCallback.networkRequest = null
                    SharedNetworkCallback.lastRequest = null
                    SharedNetworkCallback.registered = false
                }
            }
            */
            Unit
        }

        7 -> {
            val activity = first as Context
            // MODE_PRIVATE limits the file to this app's uid.
            activity.getSharedPreferences(second as String, Context.MODE_PRIVATE)
        }

        8 -> {
            val receiver = first as CallbackDispatcher2
            val database = second as WorkDatabase
            receiver.invoke(database)
        }

        else -> {
            val requester = first as IntegrityTokenRequester
            val nonce = second as String
            // Any failure, including a missing config, is reported as an SdkError instead of
            // thrown. The branch then returns the Result.
            runCatching {
                requester.nonce = nonce
                // The cached config is checked first, then a newly created one, and the default is
                // false. Enabled requests a token; otherwise it only warms up.
                val enabled =
                    ConfigManager.config?.localIntegrityDecryptionConfig?.localIntegrityDecryptionEnabled
                        ?: ConfigFactory.createConfig().localIntegrityDecryptionConfig?.localIntegrityDecryptionEnabled
                        ?: false
                if (enabled) requester.requestIntegrityToken2() else requester.warmUpIntegrityToken2()

            }.onFailure {
                val event = SdkError(
                    "GooglePlayAppIntegrity",
                    "GooglePlayAppIntegrityAPI : ${it.message}"
                )
                IdentityManager.instance?.logError(event)
            }
        }
    }
}

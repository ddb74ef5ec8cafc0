/*
 * Serves as one shared implementation for several callback, factory and converter interfaces, and
 * its behaviour differs by the integer variant fixed at construction. The secondary constructors
 * pick variant 28 or 10, and build uses the variant to choose which registry loader to wrap.
 * Profile-install results are turned into readable codes and either logged or reported with their
 * throwable. The companion holds a settable shared instance, a main-thread guard and a PDF
 * renderer factory that chooses by platform level.
 */
package com.alvatia.public_classes

import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk
import androidx.pdf.view.PdfView
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.valvalor.R
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import okhttp3.ResponseBody
import retrofit2.Converter

open class ProfileInstallerHelper(val variant: Int) : ObjectFactory, ErrorHandler, DigestUpdater,
    PreferenceSummaryProvider, InstallResultCallback, DiagnosticCallback, TextPredicate,
    SharedCallback, LoaderFactory,
    Converter<ResponseBody, Any> {


    constructor(quirks: CameraQuirks) : this(28) {
        quirks.get(UseTorchAsFlashQuirk::class.java)
    }

    constructor(
        fragment: PdfViewerFragment
    ) : this(10)


    override fun create(): Any = PendingState()

    /**
     * Only variant 21 wraps the Uri-to-ParcelFileDescriptor loader with 0; every other variant,
     * including 28 and 10 from the secondary constructors, wraps the GlideUrlModel stream loader
     * with 1.
     */
    override fun build(registry: LoaderRegistry): Loader {
        return when (variant) {
            21 -> DelegatingLoader(
                registry.loaderFor(Uri::class.java, ParcelFileDescriptor::class.java), 0
            )
            else -> DelegatingLoader(
                registry.loaderFor(
                    GlideUrlModel::class.java, InputStream::class.java
                ), 1
            )
        }
    }

    override fun update(keyBytes: ByteArray?, value: Any?, digest: MessageDigest?) {

    }

    /**
     * Never returns normally: the error is rethrown, and a null error ends in a
     * NullPointerException from the non-null assertion.
     */
    override fun handleError(error: RethrowableError?): Any? = throw error!!

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): Any? = value.string()

    override fun provideSummary(source: Preference): CharSequence? {
        // Any preference that is not a ListPreference fails here with a ClassCastException. A null
        // or empty entry shows the not_set string.
        val listPref: Preference = source as ListPreference
        return if (TextUtils.isEmpty(source.entry)) {
            listPref.Q.getString(R.string.not_set)
        } else {
            source.entry
        }
    }

    open fun matches(sequence: CharSequence?): Boolean = false

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    // Failures (codes 6, 7 and 8) are reported with their throwable; all other results are only logged.
    override fun onResultReceived(code: Int, data: Any?) {
        // An unlisted code such as 9 maps to an empty message and is logged as that.
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
            return
        }
        // Here data is cast to Throwable, so for these codes it must be a Throwable or null.
        io.sentry.android.core.p0.c("ProfileInstaller", message, data as Throwable?)
    }

    companion object {

        var instance: ProfileInstallerHelper? = null

        fun ensureMainThread() {
            val registeredViews = PdfView.x1
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw IllegalStateException("Property must be set on the main thread")
            }
        }

        @Throws(IOException::class)
        fun openPdfRenderer(pfd: ParcelFileDescriptor, context: String?) : PdfDocumentRenderer {
            val sdkInt = Build.VERSION.SDK_INT
            // On API 35 and above the renderer gets mode 0. On API 30 to 34 it gets mode 2 when
            // the extension version is at least 13. Otherwise the single-argument constructor is
            // used.
            return if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM) PdfDocumentRenderer(pfd, context ?: "", 0)
            else if (sdkInt >= Build.VERSION_CODES.R && PlatformVersions.extensionVersion() >= 13) PdfDocumentRenderer(pfd, context ?: "", 2)
            else PdfDocumentRenderer(pfd)
        }

    }
}

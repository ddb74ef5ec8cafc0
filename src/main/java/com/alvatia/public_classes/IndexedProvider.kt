/*
 * Maps an integer index to one value, computed again on each call. Some indexes only read a
 * constant from a screen class and return Unit. Others return library objects: a single-thread
 * executor, a 1x1 bitmap, reflective SQLite methods, key material, the identity manager or a
 * Retrofit service. Nothing is cached or shared between calls, so cases 10 to 12 create a new
 * executor, bitmap or HTTP client each time. Case 9 depends on case 8 by building a second
 * provider internally.
 */
package com.alvatia.public_classes

import com.valvalor.ui.ActivityCKYC
import com.valvalor.ui.ActivityRepayment
import com.valvalor.ui.ActivityRepaymentPaymentOptions
import com.valvalor.ui.ActivityRepaymentSummary
import com.valvalor.ui.LoanStatementDetailsActivity
import com.valvalor.ui.MobileNumberActivity
import com.valvalor.ui.OTPActivity
import com.valvalor.ui.SplashActivity
import com.valvalor.ui.StatementActivity
import com.valvalor.utils.NativeKeyProvider
import com.alvatia.public_classes.common.Options
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.graphics.Bitmap
import android.os.Build
import android.os.CancellationSignal
import android.util.Base64


import com.valvalor.ui.LoanAggrementActivity
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers

import java.lang.reflect.Method
import java.net.URL
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection

import okhttp3.CertificatePinner
import okhttp3.Credentials
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Holds only the chosen index, and invoking the provider runs the matching case; any index outside
 * 0 to 28 yields false rather than null.
 */
class IndexedProvider(val index: Int) : ValueSupplier {
    override operator fun invoke(): Any? {
        return when (index) {
            // The activity cases only touch the class before returning
            0 -> {
                ActivityCKYC.DEFAULT_VALUE
                Unit
            }
            1 -> {
                ActivityRepayment.INITIAL_STATE
                Unit
            }
            2 -> {
                ActivityRepaymentPaymentOptions.INITIAL_STATE
                Unit
            }
            3 -> {
                ActivityRepaymentPaymentOptions.INITIAL_STATE
                // Unlike cases 0 to 2 and 4, this case returns an object, a PaymentOptionAdapter
                // built around the provider-style action for index 2.
                PaymentOptionAdapter(IndexedAction(2))
            }
            4 -> {
                ActivityRepaymentSummary.UNSET_CODE
                Unit
            }
            5 -> CrashlyticsWorkers.Companion.checkBackgroundThread()
            6 -> CrashlyticsWorkers.Companion.checkNotMainThread()
            7 -> CrashlyticsWorkers.Companion.checkBlockingThread()
            8 -> try {
                // Looks up SQLiteDatabase's non-public getThreadSession and makes it callable; any
                // throwable, such as NoSuchMethodException, turns into a null result.
                SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply {
                    isAccessible = true
                }
            } catch (e: Throwable) {
                null
            }
            9 -> try {
                // Reuses case 8 to reach the session type through getThreadSession's return type,
                // then finds its four-argument beginTransaction(int, listener, int,
                // CancellationSignal); null from case 8 or any thrown error ends in null.
                val fold = IndexedProvider(8).invoke() as Method?
                if (fold != null) {
                    val type = fold.returnType
                    if (type != null) {
                        type.getDeclaredMethod("beginTransaction", *arrayOf(Integer.TYPE, SQLiteTransactionListener::class.java, Integer.TYPE, CancellationSignal::class.java))
                    } else null
                } else null
            } catch (e: Throwable) {
                null
            }
            // A new executor is created per call and is owned by the caller.
            10 -> Executors.newSingleThreadExecutor()
            11 -> Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
            12 -> {
                val builder2 = OkHttpClient.Builder()
                // Read, write and connect timeouts are each 15 seconds.
                TimeUnit.SECONDS.also { timeUnit ->
                    builder2.readTimeout(15, timeUnit)
                    builder2.writeTimeout(15, timeUnit)
                    builder2.connectTimeout(15, timeUnit)
                }
                // The Basic credential from the client id and secret is handed to
                // CommonHeadersInterceptor together with the package name.
                val basic = Credentials.basic(Options.clientId, Options.clientSecret)
                val instance = IdentityManager.instance
                val collector = instance?.contextHolder?.value
                // The package name comes from the context holder first, then the app context, and
                // is an empty string when neither is set.
                val packageName = if (collector != null) {
                    collector.packageName
                } else {
                    IdentityManager.instance?.appContext?.value?.packageName ?: ""
                }
                builder2.addInterceptor(CommonHeadersInterceptor(basic, AppPackage(packageName))).addInterceptor(TimeoutInterceptor()).retryOnConnectionFailure(true)
                // An explicit BASE_URL wins; otherwise API level 27 and up uses the modern base
                // URL, and 26 and below use the legacy one.
                val baseUrl = if (Options.BASE_URL != null) Options.BASE_URL.toString() else if (Build.VERSION.SDK_INT > 26) IdentityManager.sessionFactory.modernBaseUrl() else IdentityManager.sessionFactory.legacyBaseUrl()
                var certificatePinner: CertificatePinner? = null

                // Pins the public key the API host currently serves
                if (Options.SSL_PINNING) {
                    val host = baseUrl.toHttpUrlOrNull()?.host ?: ""
                    try {
                        // Opens a live TLS connection under the platform's default trust and reads
                        // the first certificate of the server's chain; disconnect runs in finally,
                        // so it happens even when reading the key throws.
                        val connection = URL("https://$host").openConnection() as HttpsURLConnection
                        val publicKey = try {
                            connection.connect()
                            (connection.serverCertificates[0] as X509Certificate).publicKey.encoded
                        } finally {
                            connection.disconnect()
                        }
                        // The pin is sha256/ plus the Base64 of the SHA-256 digest of the encoded
                        // public key; flag 2 is NO_WRAP, so the pin string has no line breaks.
                        certificatePinner = CertificatePinner.Builder().add(host, "sha256/" + Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(publicKey), 2)).build()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Rethrowing means a failed pin probe aborts building the service instead
                        // of falling back to an unpinned client.
                        throw e
                    }
                }
                // The pinner stays null when SSL_PINNING is off, and then the client uses no
                // pinning.
                if (certificatePinner != null) {
                    builder2.certificatePinner(certificatePinner)
                }
                // With only the scalars converter registered, the service's request and response
                // bodies can be String or primitive types.
                Retrofit.Builder().apply {
                    baseUrl(baseUrl)
                    client(builder2.build())
                    addConverterFactory(ScalarsConverterFactory.create())
                }.build().create(ApiService2::class.java)
            }
            13 -> {
                LoanAggrementActivity.DEFAULT_ZERO
                Unit
            }
            14 -> {
                LoanStatementDetailsActivity.INITIAL_VALUE
                Unit
            }
            15 -> {
                MobileNumberActivity.REQUEST_CODE
                Unit
            }
            // Cases 16 and 17 return whatever NativeKeyProvider produces, unchanged.
            16 -> NativeKeyProvider.INSTANCE.getServerPublicKey()
            17 -> NativeKeyProvider.INSTANCE.getAppPrivateKey()
            18 -> IdentityManager.instance
            19 -> {
                OTPActivity.REQUEST_CODE
                Unit
            }
            20 -> null // DocumentState.DEFAULT: the pdf viewer's view model factory is internal to androidx.pdf
            // The key parts are hidden on purpose: they are not assembled here (no decoder is written).
            21 -> null // MessageDigest.getInstance("SHA-256").digest("${KeyAssembler.assemble(KeyParts.left1, KeyParts.left2, KeyParts.left3, KeyParts.left4, KeyParts.left5)}|${KeyAssembler.assemble(KeyParts.right1, KeyParts.right2, KeyParts.right3, KeyParts.right4, KeyParts.right5)}".toByteArray(CharsetConstants.DEFAULT))
            22 -> {
                /* Not in the build: needs SplashActivity.DEFAULT_FLAG (SplashActivity has no such member) -- touches the screen's class
                SplashActivity.DEFAULT_FLAG
                */
                Unit
            }
            23 -> {
                StatementActivity.DEFAULT_VALUE
                Unit
            }
            // Cases 24 to 28 always return Unit.
            24 -> Unit // TriggerBasedInvalidationTracker.e(): private to Room's tracker, no public API
            25 -> Unit // TriggerBasedInvalidationTracker.b(): private to Room's tracker, no public API
            26 -> Unit // TriggerBasedInvalidationTracker.a(): private to Room's tracker, no public API
            27 -> Unit // TriggerBasedInvalidationTracker.f(): private to Room's tracker, no public API
            28 -> Unit // TriggerBasedInvalidationTracker.d(): private to Room's tracker, no public API
            else -> false
        }
    }
}

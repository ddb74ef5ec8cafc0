/*
 * Builds one dependency per call to get, selected by the kind and index fixed at construction, and
 * draws its inputs from the AppComponent's other providers. Kind 0 covers networking: an API
 * client over three services, Retrofit services and builders, and OkHttp clients with either
 * certificate pinning or a chain of interceptors. Kind 0 also builds an EncryptionInterceptor
 * after first loading RSA keys into CryptoUtils. Every other kind yields a view model built on the
 * shared repository. Nothing here caches a result, so sharing depends only on the providers in
 * module, and an unknown index throws AssertionError carrying that index.
 */
package com.alvatia.public_classes

import android.content.Context
import com.valvalor.data.ApiClient
import com.valvalor.models.Module
import com.valvalor.utils.ModuleDeserializer
import com.valvalor.viewmodel.AaResultViewModel
import com.valvalor.viewmodel.AaWebViewViewModel
import com.valvalor.viewmodel.AadharInitiateViewModel
import com.valvalor.viewmodel.AadharOTPViewModel
import com.valvalor.viewmodel.AccountAggregatorViewModel
import com.valvalor.viewmodel.AccountDisburalViewModel
import com.valvalor.viewmodel.BankAccountsViewModel
import com.valvalor.viewmodel.BankListViewModel
import com.valvalor.viewmodel.CkycViewModel
import com.valvalor.viewmodel.ConfirmAadharViewModel
import com.valvalor.viewmodel.ConfirmPANViewModel
import com.valvalor.viewmodel.DashboardViewModel
import com.valvalor.viewmodel.DigiLockerViewModel
import com.valvalor.viewmodel.DigilockerStatusViewmodel
import com.valvalor.viewmodel.FinalDisbursalViewModel
import com.valvalor.viewmodel.LoanAggrementViewModel
import com.valvalor.viewmodel.LoanHistoryViewModel
import com.valvalor.viewmodel.LoanRejectionViewModel
import com.valvalor.viewmodel.LoanStatementDetailsViewModel
import com.valvalor.viewmodel.LoanStepViewModel
import com.valvalor.viewmodel.LoanSummaryViewModel
import com.valvalor.viewmodel.MarkForClosureViewModel
import com.valvalor.viewmodel.MobileNumberViewModel
import com.valvalor.viewmodel.OTPViewModel
import com.valvalor.viewmodel.PanVerificationViewModel
import com.valvalor.viewmodel.PannydropViewModel
import com.valvalor.viewmodel.PaymentSuccessViewModel
import com.valvalor.viewmodel.PermissionViewModel
import com.valvalor.viewmodel.PersonalDetailsViewModel
import com.valvalor.viewmodel.ProfileViewModel
import com.valvalor.viewmodel.RepaymentDashboardViewModel
import com.valvalor.viewmodel.RepaymentPaymentOptionsViewModel
import com.valvalor.viewmodel.RepaymentSummaryViewModel
import com.valvalor.viewmodel.SelfieViewModel
import com.valvalor.viewmodel.SplashViewModel
import com.valvalor.viewmodel.TechnicalIssueViewModel
import com.valvalor.viewmodel.VerifyIncomeViewModel
import com.valvalor.viewmodel.VideoKYCStatusViewmodel
import com.valvalor.viewmodel.VideoKycViewModel
import com.valvalor.viewmodel.VkycStatusViewModel
import com.valvalor.viewmodel.WelcomeViewModel
import com.google.gson.GsonBuilder
import dagger.internal.Preconditions
import io.sentry.HttpStatusCodeRange
import io.sentry.okhttp.SentryOkHttpEventListener
import io.sentry.okhttp.SentryOkHttpInterceptor
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.concurrent.TimeUnit
import dagger.internal.Provider
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DependencyProvider(
    private val module: AppComponent,
    private val index: Int,
    private val kind: Int
) : Provider<Any> {

    /**
     * A new object is constructed on each call from the current values of module's providers,
     * except index 8, which hands back whatever baseClient provides.
     */
    override fun get(): Any = when (kind) {
        0 -> when (index) {
            0 -> ApiClient(module.apiService.get(), module.authApiService.get(), module.sslRemoteConfigApi.get())
            // checkNotNullFromProvides throws if create returns null and otherwise returns its
            // argument, so also leaves the created service as the result.
            1 -> module.retrofit.get().create(ApiService::class.java).also { Preconditions.checkNotNullFromProvides(it) }
            // The base URL is read from a system property on every call and falls back to a local
            // default. Retrofit rejects a base URL without a trailing slash, so an overriding
            // property must end in one. ModuleDeserializer is registered so that Module values in
            // responses are parsed through it.
            2 -> Retrofit.Builder().baseUrl(System.getProperty("valvalor.lender.url", "http://127.0.0.1:18080/")).client(module.okHttpClient.get()).addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(Module::class.java, ModuleDeserializer()).create())).build().also { Preconditions.checkNotNullFromProvides(it) }
            3 -> {
                val baseClient: OkHttpClient = module.baseClient.get()
                val preferenceStore = PreferenceStore(module.baseModule.context, 6)
                // newBuilder shares the base client's connection pool and dispatcher and copies
                // its interceptors and timeouts, so this client differs only by the added pinning.
                val builder: OkHttpClient.Builder = baseClient.newBuilder()
                // Pins come from preferences, falling back to the bundled hashes
                val pins = arrayOf(
                    PinResolver.resolvePin(preferenceStore, "ssl_leaf_sha256_hash", "sha256/mAj2IZZy1AAhAIY+SUPLmzbQjppCW15ux/tSswd58Mc="),
                    PinResolver.resolvePin(preferenceStore, "ssl_intermediate_sha256_hash", "sha256/G9LNNAql897egYsabashkzUCTEJkWBzgoEtk8X/678c=")
                )
                // Both pins go on one host, and OkHttp accepts a connection when any certificate
                // in the chain matches any pin. A leaf pin and an intermediate pin therefore let
                // one certificate change while the other still matches, and other hosts are not
                // pinned.
                builder.certificatePinner(CertificatePinner.Builder().add("api.prod.lender.example", *pins).build()).build().also { Preconditions.checkNotNullFromProvides(it) }
            }
            4 -> {
                val finalContext: Context = module.baseModule.context
                val encryptionInterceptor: EncryptionInterceptor = module.encryptionInterceptor.get()
                val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
                    // At level NONE the logging interceptor passes calls through without writing
                    // headers or bodies.
                    level = HttpLoggingInterceptor.Level.NONE
                }
                // Application interceptors see a request in the order added (logging, encryption,
                // network errors, Sentry) and the response in reverse order, so an earlier
                // interceptor never sees what a later one changes on the way out. Sentry treats
                // statuses 400 to 599 as failed requests, and all three timeouts are 60 seconds.
                OkHttpClient.Builder().addInterceptor(loggingInterceptor).connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).addInterceptor(encryptionInterceptor).addInterceptor(NetworkErrorInterceptor(finalContext)).addInterceptor(SentryOkHttpInterceptor(failedRequestStatusCodes = listOf(HttpStatusCodeRange(400, 599)))).eventListener(SentryOkHttpEventListener()).build().also { Preconditions.checkNotNullFromProvides(it) }
            }
            // Double-checked under a lock on CryptoUtils so concurrent callers parse the keys
            // once. A successful parse or blank key text sets initialized; a parse failure leaves
            // it false.
            5 -> {
                // Both lazy values are read and cast on every call, even after the keys are
                // loaded, and a non-String value throws ClassCastException.
                val publicKeyText: String = NetworkModule.publicKey.value as String
                val privateKeyText: String = NetworkModule.privateKey.value as String
                if (!CryptoUtils.initialized) {
                    synchronized(CryptoUtils) {
                        if (!CryptoUtils.initialized) {
                            // When either text is empty, no parsing happens, CryptoUtils keeps
                            // whatever keys it held, and no later call tries again.
                            if (publicKeyText.isNotEmpty() && privateKeyText.isNotEmpty()) {
                                try {
                                    val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
                                    // trim strips only the ends, and the basic decoder rejects
                                    // line breaks and header lines. PEM-wrapped text therefore
                                    // throws here and lands in the catch.
                                    val publicKeyBytes: ByteArray = Base64.getDecoder().decode(publicKeyText.trim().toString())
                                    CryptoUtils.publicKey = keyFactory.generatePublic(X509EncodedKeySpec(publicKeyBytes))
                                    val privateKeyBytes: ByteArray = Base64.getDecoder().decode(privateKeyText.trim().toString())
                                    CryptoUtils.privateKey = keyFactory.generatePrivate(PKCS8EncodedKeySpec(privateKeyBytes))
                                    // The flag is set only after both keys parse; if the private
                                    // key fails, publicKey has already been assigned while
                                    // initialized stays false.
                                    CryptoUtils.initialized = true
                                } catch (e: Exception) {
                                    // Keys stay unset and loading is tried again on the next call
                                }
                            } else {
                                CryptoUtils.initialized = true
                            }
                        }
                    }
                }
                // The interceptor is returned whether or not key loading succeeded.
                EncryptionInterceptor()
            }
            6 -> module.authRetrofit.get().create(AuthApiService::class.java).also { Preconditions.checkNotNullFromProvides(it) }
            // The auth Retrofit uses the plain Gson converter, without the Module adapter
            // registered at index 2.
            7 -> Retrofit.Builder().baseUrl(System.getProperty("valvalor.lender.auth.url", "http://127.0.0.1:18080/")).client(module.authOkHttpClient.get()).addConverterFactory(GsonConverterFactory.create()).build().also { Preconditions.checkNotNullFromProvides(it) }
            8 -> module.baseClient.get().also { Preconditions.checkNotNullFromProvides(it) }
            9 -> module.sslRetrofit.get().create(SslRemoteConfigApi::class.java).also { Preconditions.checkNotNullFromProvides(it) }
            // Reads the same URL property as index 2, but pairs it with the auth client and the
            // plain converter.
            10 -> Retrofit.Builder().baseUrl(System.getProperty("valvalor.lender.url", "http://127.0.0.1:18080/")).client(module.authOkHttpClient.get()).addConverterFactory(GsonConverterFactory.create()).build().also { Preconditions.checkNotNullFromProvides(it) }
            else -> throw AssertionError(index)
        }
        else -> when (index) {
            // Each view model receives the single repository from module. Indexes 0 to 40 follow
            // case-sensitive alphabetical order of class name, so inserting a class shifts every
            // later index, and each index passed at construction must match.
            0 -> AaResultViewModel(module.repository.get())
            1 -> AaWebViewViewModel(module.repository.get())
            2 -> AadharInitiateViewModel(module.repository.get())
            3 -> AadharOTPViewModel(module.repository.get())
            4 -> AccountAggregatorViewModel(module.repository.get())
            5 -> AccountDisburalViewModel(module.repository.get())
            6 -> BankAccountsViewModel(module.repository.get())
            7 -> BankListViewModel(module.repository.get())
            8 -> CkycViewModel(module.repository.get())
            9 -> ConfirmAadharViewModel(module.repository.get())
            10 -> ConfirmPANViewModel(module.repository.get())
            11 -> DashboardViewModel(module.repository.get())
            12 -> DigiLockerViewModel(module.repository.get())
            13 -> DigilockerStatusViewmodel(module.repository.get())
            14 -> FinalDisbursalViewModel(module.repository.get())
            15 -> LoanAggrementViewModel(module.repository.get())
            16 -> LoanHistoryViewModel(module.repository.get())
            17 -> LoanRejectionViewModel(module.repository.get())
            18 -> LoanStatementDetailsViewModel(module.repository.get())
            19 -> LoanStepViewModel(module.repository.get())
            20 -> LoanSummaryViewModel(module.repository.get())
            21 -> MarkForClosureViewModel(module.repository.get())
            22 -> MobileNumberViewModel(module.repository.get())
            23 -> OTPViewModel(module.repository.get())
            24 -> PanVerificationViewModel(module.repository.get())
            25 -> PannydropViewModel(module.repository.get())
            26 -> PaymentSuccessViewModel(module.repository.get())
            27 -> PermissionViewModel(module.repository.get())
            28 -> PersonalDetailsViewModel(module.repository.get())
            29 -> ProfileViewModel(module.repository.get())
            30 -> RepaymentDashboardViewModel(module.repository.get())
            31 -> RepaymentPaymentOptionsViewModel(module.repository.get())
            32 -> RepaymentSummaryViewModel(module.repository.get())
            33 -> SelfieViewModel(module.repository.get())
            34 -> SplashViewModel(module.repository.get())
            35 -> TechnicalIssueViewModel(module.repository.get())
            36 -> VerifyIncomeViewModel(module.repository.get())
            37 -> VideoKYCStatusViewmodel(module.repository.get())
            38 -> VideoKycViewModel(module.repository.get())
            39 -> VkycStatusViewModel(module.repository.get())
            // 40 is the last index, and any higher value throws AssertionError.
            40 -> WelcomeViewModel(module.repository.get())
            else -> throw AssertionError(index)
        }
    }
}

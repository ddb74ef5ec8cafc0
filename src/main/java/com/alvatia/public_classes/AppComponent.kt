package com.alvatia.public_classes

import android.app.Activity
import androidx.fragment.app.Fragment
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.valvalor.data.ApiClient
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
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The app's one Dagger component, written by hand in place of the generated one. It serves as the
 * singleton, activity-retained, activity, fragment and ViewModel component at once: the network graph is
 * built once through DependencyProvider (kind 0), and each ViewModel is created by
 * DependencyProvider (kind 1) with the shared Repository.
 */
class AppComponent(context: Context) : GeneratedComponent, FactoryEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    ActivityRetainedComponentBuilder, ActivityRetainedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityComponentBuilder, ActivityComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder, FragmentComponent,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint, DefaultViewModelFactories.FragmentEntryPoint,
    ViewModelComponentBuilder, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    SecureBaseActivityInjector, SplashComponent, MobileNumberComponent, OtpComponent, PermissionComponent,
    StatementComponent, VideokycStatusComponent, WebViewVkycComponent, VideoKycComponent, VkycStatusComponent,
    WelcomeComponent, BankAccountsComponent, DigilockerStatusComponent, LoanAggrementComponent,
    LoanStatementDetailsComponent, LoanStepsComponent, AadhaarFragmentInjector, PanDetailsFragmentInjector,
    OtpVerificationFragmentInjector, DemoEntryScreenShorts {

    class BaseModule(val context: Context)

    @JvmField val baseModule = BaseModule(context.applicationContext)

    private fun <T> single(index: Int): Provider<T> {
        @Suppress("UNCHECKED_CAST")
        return DoubleCheck.provider(DependencyProvider(this, index, 0) as dagger.internal.Provider<T>)
    }

    @JvmField val apiClient: Provider<ApiClient> = single(0)
    @JvmField val apiService: Provider<ApiService> = single(1)
    @JvmField val retrofit: Provider<Retrofit> = single(2)
    @JvmField val okHttpClient: Provider<OkHttpClient> = single(3)
    @JvmField val baseClient: Provider<OkHttpClient> = single(4)
    @JvmField val encryptionInterceptor: Provider<EncryptionInterceptor> = single(5)
    @JvmField val authApiService: Provider<AuthApiService> = single(6)
    @JvmField val authRetrofit: Provider<Retrofit> = single(7)
    @JvmField val authOkHttpClient: Provider<OkHttpClient> = single(8)
    @JvmField val sslRemoteConfigApi: Provider<SslRemoteConfigApi> = single(9)
    @JvmField val sslRetrofit: Provider<Retrofit> = single(10)
    @JvmField val repository: Provider<Repository> = DoubleCheck.provider(Provider { Repository(apiClient.get()) })

    /** The ViewModels, in DependencyProvider's kind-1 index order. */
    private val viewModelClasses: List<Class<*>> = listOf(
        AaResultViewModel::class.java, AaWebViewViewModel::class.java, AadharInitiateViewModel::class.java,
        AadharOTPViewModel::class.java, AccountAggregatorViewModel::class.java, AccountDisburalViewModel::class.java,
        BankAccountsViewModel::class.java, BankListViewModel::class.java, CkycViewModel::class.java,
        ConfirmAadharViewModel::class.java, ConfirmPANViewModel::class.java, DashboardViewModel::class.java,
        DigiLockerViewModel::class.java, DigilockerStatusViewmodel::class.java, FinalDisbursalViewModel::class.java,
        LoanAggrementViewModel::class.java, LoanHistoryViewModel::class.java, LoanRejectionViewModel::class.java,
        LoanStatementDetailsViewModel::class.java, LoanStepViewModel::class.java, LoanSummaryViewModel::class.java,
        MarkForClosureViewModel::class.java, MobileNumberViewModel::class.java, OTPViewModel::class.java,
        PanVerificationViewModel::class.java, PannydropViewModel::class.java, PaymentSuccessViewModel::class.java,
        PermissionViewModel::class.java, PersonalDetailsViewModel::class.java, ProfileViewModel::class.java,
        RepaymentDashboardViewModel::class.java, RepaymentPaymentOptionsViewModel::class.java, RepaymentSummaryViewModel::class.java,
        SelfieViewModel::class.java, SplashViewModel::class.java, TechnicalIssueViewModel::class.java,
        VerifyIncomeViewModel::class.java, VideoKYCStatusViewmodel::class.java, VideoKycViewModel::class.java,
        VkycStatusViewModel::class.java, WelcomeViewModel::class.java
    )

    /** The keys and the builder HiltViewModelFactory needs. */
    override fun factoryParts(): Pair<Map<Class<*>, Boolean>, ViewModelComponentBuilder> =
        viewModelClasses.associateWith { true } to this

    @Suppress("UNCHECKED_CAST")
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
        viewModelClasses.withIndex().associate { (index, cls) -> cls to (DependencyProvider(this, index, 1) as Provider<ViewModel>) }

    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

    /** The same keys and builder for fragments (DefaultViewModelFactories.getFragmentFactory). */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(factoryParts().first, this)

    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = this
    override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder = this
    override fun build(): AppComponent = this
    override fun getActivityRetainedLifecycle() = RetainedLifecycleImpl()
    override fun activityComponentBuilder(): ActivityComponentBuilder = this
    override fun activity(activity: Activity): ActivityComponentBuilder = this
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = this
    override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
    override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
}

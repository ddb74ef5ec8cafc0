/*
 * Creates screen view models in one of two modes picked by kind. With kind 0 the owner is an
 * activity, and every request, whatever class is asked for, returns a RetainedComponentViewModel
 * holding the extras and a builder over the root component. Any other kind treats the owner as a
 * component holder: each call builds a new ViewModelComponent with 41 indexed providers and maps
 * them by class-name keys. It then either builds the requested class through its provider or
 * passes its assisted-map entry to the creation callback from the extras. That result carries a
 * closeable that clears a RetainedLifecycle made for the call.
 */
package com.alvatia.public_classes;

import com.valvalor.ui.Hilt_SecureBaseActivity;
import com.valvalor.viewmodel.AaResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.AaWebViewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.AadharInitiateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.AadharOTPViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.AccountAggregatorViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.AccountDisburalViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.BankAccountsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.BankListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.CkycViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.ConfirmAadharViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.ConfirmPANViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.DigiLockerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.DigilockerStatusViewmodel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.FinalDisbursalViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.LoanAggrementViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.LoanHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.LoanRejectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.LoanStatementDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.LoanStepViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.LoanSummaryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.MarkForClosureViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.MobileNumberViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.OTPViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.PanVerificationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.PannydropViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.PaymentSuccessViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.PermissionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.PersonalDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.RepaymentDashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.RepaymentPaymentOptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.RepaymentSummaryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.SelfieViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.TechnicalIssueViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.VerifyIncomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.VideoKYCStatusViewmodel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.VideoKycViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.VkycStatusViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.valvalor.viewmodel.WelcomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;

import java.io.Closeable;

/**
 * Holds only its two final fields; nothing built in create is kept between calls, so each call
 * pays for a fresh component and map.
 */
public final class ViewModelFactory implements ViewModelProviderFactory {
    /**
     * 0 selects the activity path at the end of create; any other value selects the
     * component-holder path.
     */
    public final int kind;
    /**
     * Its required type follows kind: Hilt_SecureBaseActivity for 0, ComponentHolder otherwise,
     * with an AppComponent expected in holder.component.
     */
    public final Object owner;

    /**
     * Takes both values as given; a kind that does not match the owner's type only surfaces later
     * as a ClassCastException inside create.
     */
    public ViewModelFactory(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    /**
     * Returns a view model for cls using extras; cls is consulted only on the non-zero path, while
     * extras is used on both.
     */
    @Override
    public final BaseViewModel create(Class cls, ViewModelExtras extras) {
        int i = this.kind;
        // Any non-zero kind, not just 1, takes this branch.
        if (i != 0) {
            // A new lifecycle per call; it is reachable only through the closeable attached to the
            // returned view model, and is simply dropped when create throws.
            RetainedLifecycle lifecycle = new RetainedLifecycle();
            // This cast fails with ClassCastException if the factory was built with a non-zero
            // kind and some other owner.
            ComponentHolder holder = (ComponentHolder) this.owner;
            // extras goes through Guards.checkNotNull before any provider work, since the creation
            // callback is read from it further down.
            Guards.checkNotNull(extras);
            AppComponent component = (AppComponent) holder.component;
            // Filled field by field below, then handed to ComponentEntryPoints.get to obtain its
            // ViewModelMapsEntryPoint view.
            ViewModelComponent viewModelComponent = new ViewModelComponent();
            // Each provider shares the app component and the trailing 1 and differs only in its
            // index; indices run 0 to 40 in the alphabetical order of the fields, one per screen
            // view model.
            viewModelComponent.aaResultViewModelProvider = new IndexedProvider(component, 0, 1);
            viewModelComponent.aaWebViewViewModelProvider = new IndexedProvider(component, 1, 1);
            viewModelComponent.aadharInitiateViewModelProvider = new IndexedProvider(component, 2, 1);
            viewModelComponent.aadharOtpViewModelProvider = new IndexedProvider(component, 3, 1);
            viewModelComponent.accountAggregatorViewModelProvider = new IndexedProvider(component, 4, 1);
            viewModelComponent.accountDisburalViewModelProvider = new IndexedProvider(component, 5, 1);
            viewModelComponent.bankAccountsViewModelProvider = new IndexedProvider(component, 6, 1);
            viewModelComponent.bankListViewModelProvider = new IndexedProvider(component, 7, 1);
            viewModelComponent.ckycViewModelProvider = new IndexedProvider(component, 8, 1);
            viewModelComponent.confirmAadharViewModelProvider = new IndexedProvider(component, 9, 1);
            viewModelComponent.confirmPanViewModelProvider = new IndexedProvider(component, 10, 1);
            viewModelComponent.dashboardViewModelProvider = new IndexedProvider(component, 11, 1);
            viewModelComponent.digiLockerViewModelProvider = new IndexedProvider(component, 12, 1);
            viewModelComponent.digilockerStatusViewmodelProvider = new IndexedProvider(component, 13, 1);
            viewModelComponent.finalDisbursalViewModelProvider = new IndexedProvider(component, 14, 1);
            viewModelComponent.loanAggrementViewModelProvider = new IndexedProvider(component, 15, 1);
            viewModelComponent.loanHistoryViewModelProvider = new IndexedProvider(component, 16, 1);
            viewModelComponent.loanRejectionViewModelProvider = new IndexedProvider(component, 17, 1);
            viewModelComponent.loanStatementDetailsViewModelProvider = new IndexedProvider(component, 18, 1);
            viewModelComponent.loanStepViewModelProvider = new IndexedProvider(component, 19, 1);
            viewModelComponent.loanSummaryViewModelProvider = new IndexedProvider(component, 20, 1);
            viewModelComponent.markForClosureViewModelProvider = new IndexedProvider(component, 21, 1);
            viewModelComponent.mobileNumberViewModelProvider = new IndexedProvider(component, 22, 1);
            viewModelComponent.otpViewModelProvider = new IndexedProvider(component, 23, 1);
            viewModelComponent.panVerificationViewModelProvider = new IndexedProvider(component, 24, 1);
            viewModelComponent.pannydropViewModelProvider = new IndexedProvider(component, 25, 1);
            viewModelComponent.paymentSuccessViewModelProvider = new IndexedProvider(component, 26, 1);
            viewModelComponent.permissionViewModelProvider = new IndexedProvider(component, 27, 1);
            viewModelComponent.personalDetailsViewModelProvider = new IndexedProvider(component, 28, 1);
            viewModelComponent.profileViewModelProvider = new IndexedProvider(component, 29, 1);
            viewModelComponent.repaymentDashboardViewModelProvider = new IndexedProvider(component, 30, 1);
            viewModelComponent.repaymentPaymentOptionsViewModelProvider = new IndexedProvider(component, 31, 1);
            viewModelComponent.repaymentSummaryViewModelProvider = new IndexedProvider(component, 32, 1);
            viewModelComponent.selfieViewModelProvider = new IndexedProvider(component, 33, 1);
            viewModelComponent.splashViewModelProvider = new IndexedProvider(component, 34, 1);
            viewModelComponent.technicalIssueViewModelProvider = new IndexedProvider(component, 35, 1);
            viewModelComponent.verifyIncomeViewModelProvider = new IndexedProvider(component, 36, 1);
            viewModelComponent.videoKycStatusViewmodelProvider = new IndexedProvider(component, 37, 1);
            viewModelComponent.videoKycViewModelProvider = new IndexedProvider(component, 38, 1);
            viewModelComponent.vkycStatusViewModelProvider = new IndexedProvider(component, 39, 1);
            // Index 40 is the last, giving 41 providers, the same count used to size the map
            // below.
            viewModelComponent.welcomeViewModelProvider = new IndexedProvider(component, 40, 1);
            // The entry point is cast back to ViewModelComponent so its provider fields can be
            // read, which requires get to hand back a ViewModelComponent, such as the one just
            // filled in; anything else throws ClassCastException.
            ViewModelComponent entryPoint = (ViewModelComponent) (ViewModelMapsEntryPoint) ComponentEntryPoints.get(viewModelComponent, ViewModelMapsEntryPoint.class);
            // Dereferences entryPoint, so a null result fails here with NullPointerException
            // before any map work.
            entryPoint.getClass();
            // 41 matches the number of put calls that follow; adding a view model means a new
            // field, a provider with index 41, a put with its key constant, and raising both uses
            // of 41 together.
            CollectionChecks.checkNonnegative(41, "expectedSize");
            LazyMapBuilder mapBuilder = new LazyMapBuilder(41);
            // Keys are lazyClassKeyName constants, each paired with the provider of the same view
            // model; the lookup below uses cls.getName(), so a key must equal the requested
            // class's name for its provider to be picked.
            mapBuilder.put(AaResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.aaResultViewModelProvider);
            mapBuilder.put(AaWebViewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.aaWebViewViewModelProvider);
            mapBuilder.put(AadharInitiateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.aadharInitiateViewModelProvider);
            mapBuilder.put(AadharOTPViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.aadharOtpViewModelProvider);
            mapBuilder.put(AccountAggregatorViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.accountAggregatorViewModelProvider);
            mapBuilder.put(AccountDisburalViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.accountDisburalViewModelProvider);
            mapBuilder.put(BankAccountsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.bankAccountsViewModelProvider);
            mapBuilder.put(BankListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.bankListViewModelProvider);
            mapBuilder.put(CkycViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.ckycViewModelProvider);
            mapBuilder.put(ConfirmAadharViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.confirmAadharViewModelProvider);
            mapBuilder.put(ConfirmPANViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.confirmPanViewModelProvider);
            mapBuilder.put(DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.dashboardViewModelProvider);
            mapBuilder.put(DigiLockerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.digiLockerViewModelProvider);
            mapBuilder.put(DigilockerStatusViewmodel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.digilockerStatusViewmodelProvider);
            mapBuilder.put(FinalDisbursalViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.finalDisbursalViewModelProvider);
            mapBuilder.put(LoanAggrementViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.loanAggrementViewModelProvider);
            mapBuilder.put(LoanHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.loanHistoryViewModelProvider);
            mapBuilder.put(LoanRejectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.loanRejectionViewModelProvider);
            mapBuilder.put(LoanStatementDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.loanStatementDetailsViewModelProvider);
            mapBuilder.put(LoanStepViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.loanStepViewModelProvider);
            mapBuilder.put(LoanSummaryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.loanSummaryViewModelProvider);
            mapBuilder.put(MarkForClosureViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.markForClosureViewModelProvider);
            mapBuilder.put(MobileNumberViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.mobileNumberViewModelProvider);
            mapBuilder.put(OTPViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.otpViewModelProvider);
            mapBuilder.put(PanVerificationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.panVerificationViewModelProvider);
            mapBuilder.put(PannydropViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.pannydropViewModelProvider);
            mapBuilder.put(PaymentSuccessViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.paymentSuccessViewModelProvider);
            mapBuilder.put(PermissionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.permissionViewModelProvider);
            mapBuilder.put(PersonalDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.personalDetailsViewModelProvider);
            mapBuilder.put(ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.profileViewModelProvider);
            mapBuilder.put(RepaymentDashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.repaymentDashboardViewModelProvider);
            mapBuilder.put(RepaymentPaymentOptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.repaymentPaymentOptionsViewModelProvider);
            mapBuilder.put(RepaymentSummaryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.repaymentSummaryViewModelProvider);
            mapBuilder.put(SelfieViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.selfieViewModelProvider);
            mapBuilder.put(SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.splashViewModelProvider);
            mapBuilder.put(TechnicalIssueViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.technicalIssueViewModelProvider);
            mapBuilder.put(VerifyIncomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.verifyIncomeViewModelProvider);
            mapBuilder.put(VideoKYCStatusViewmodel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.videoKycStatusViewmodelProvider);
            mapBuilder.put(VideoKycViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.videoKycViewModelProvider);
            mapBuilder.put(VkycStatusViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.vkycStatusViewModelProvider);
            mapBuilder.put(WelcomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, entryPoint.welcomeViewModelProvider);
            // The KeyedMap of all 41 entries, used only for the lookup of the requested class.
            KeyedMap providers = mapBuilder.build(true);
            // A null class is rejected with IllegalArgumentException, but only after the whole map
            // has been built.
            if (cls == null) {
                throw new IllegalArgumentException("Key must be a class");
            }
            // For example, a request for the welcome view model class whose name equals its key
            // constant yields the index-40 provider; a class without an entry is expected to give
            // null, which the checks below treat as absent from the map.
            InstanceProvider instanceProvider = (InstanceProvider) providers.get(cls.getName());
            // z is reused with opposite meanings: in the first branch it means a callback was
            // supplied, in the second that none was.
            boolean z = false;
            // May be null when the caller put no callback in the extras; every branch below checks
            // for that before use.
            ActionCallback actionCallback = (ActionCallback) extras.get(CreationKeys.CREATION_CALLBACK);
            ((ViewModelMapsEntryPoint) ComponentEntryPoints.get(viewModelComponent, ViewModelMapsEntryPoint.class)).getClass();
            // A non-null value marks the class as using an assisted factory and is what the
            // callback receives; null means the plain provider path.
            Object obj = KeyedMap.DEFAULT.get(cls);
            if (obj == null) {
                // Without an assisted entry, a supplied callback is an error even when the class
                // has a provider, so this check comes before the provider is used.
                if (actionCallback != null) {
                    z = true;
                }
                if (z) {
                    throw new IllegalStateException("Found creation callback but class " + cls.getName() + " does not have an assisted factory specified in @HiltViewModel.");
                }
                // Plain path: the provider builds the instance, and the cast to BaseViewModel
                // fails with ClassCastException if it returns anything else.
                if (instanceProvider != null) {
                    BaseViewModel baseViewModel = (BaseViewModel) instanceProvider.get();
                    // The closeable's close() calls lifecycle.clear(), tying the per-call
                    // lifecycle to the returned view model; the assisted path does the same.
                    baseViewModel.addCloseable((Closeable) lifecycle::clear);
                    return baseViewModel;
                }
                // Neither an assisted entry nor a provider: the class is unknown to this factory.
                throw new IllegalStateException("Expected the @HiltViewModel-annotated class " + cls.getName() + " to be available in the multi-binding of @HiltViewModelMap but none was found.");
            }
            // Being in both maps is an internal inconsistency, raised as AssertionError rather
            // than IllegalStateException and before the callback is checked.
            if (instanceProvider != null) {
                throw new AssertionError("Found the @HiltViewModel-annotated class " + cls.getName() + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.");
            }
            // From here z means the callback is missing.
            if (actionCallback == null) {
                z = true;
            }
            if (!z) {
                // Reached only with a callback present; it receives the assisted entry obj and
                // must return a BaseViewModel, or the cast throws ClassCastException.
                BaseViewModel baseViewModel2 = (BaseViewModel) actionCallback.invoke(obj);
                baseViewModel2.addCloseable((Closeable) lifecycle::clear);
                return baseViewModel2;
            }
            // Assisted class but no callback in the extras.
            throw new IllegalStateException("Found @HiltViewModel-annotated class " + cls.getName() + " using @AssistedInject but no creation callback was provided in CreationExtras.");
        }
        // Kind 0 ignores cls entirely: every requested class gets a RetainedComponentViewModel,
        // and owner must be a Hilt_SecureBaseActivity.
        ActivityEntryPoint activityEntryPoint = (ActivityEntryPoint) ActivityEntryPoints.get((Hilt_SecureBaseActivity) this.owner, ActivityEntryPoint.class);
        // Wraps this request's extras so they travel with the new view model.
        ExtrasHolder extrasHolder = new ExtrasHolder();
        extrasHolder.extras = extras;
        // The entry point is cast to AppComponent to read rootComponent, so
        // ActivityEntryPoints.get must return an AppComponent here.
        AppComponent rootComponent = ((AppComponent) activityEntryPoint).rootComponent;
        // A new builder over rootComponent is made on every call; this method keeps no reference
        // to it.
        return new RetainedComponentViewModel(new RetainedComponentBuilder(rootComponent), extrasHolder);
    }
}

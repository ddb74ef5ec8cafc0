package com.alvatia.public_classes

/**
 * The per-screen injector views of AppComponent that the Hilt_* activity bases and the Hilt
 * fragments cast to. The screens take nothing by field injection, so they declare no members.
 */
interface SecureBaseActivityInjector
interface SplashComponent
interface MobileNumberComponent
interface OtpComponent
interface PermissionComponent
interface StatementComponent
interface VideokycStatusComponent
interface WebViewVkycComponent
interface VideoKycComponent
interface VkycStatusComponent
interface WelcomeComponent
interface BankAccountsComponent
interface DigilockerStatusComponent
interface LoanAggrementComponent
interface LoanStatementDetailsComponent
interface LoanStepsComponent
interface AadhaarFragmentInjector
interface PanDetailsFragmentInjector
interface OtpVerificationFragmentInjector
interface DemoEntryScreenShorts

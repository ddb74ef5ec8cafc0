package com.valvalor.ui

/** Hilt base of ActivityRepaymentPaymentOptions: nothing is field-injected; the view model comes from SecureBaseActivity's factory. */
abstract class Hilt_ActivityRepaymentPaymentOptions : SecureBaseActivity()

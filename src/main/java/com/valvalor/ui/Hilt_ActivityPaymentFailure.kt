package com.valvalor.ui

/** Hilt base of ActivityPaymentFailure: nothing is field-injected. */
abstract class Hilt_ActivityPaymentFailure : SecureBaseActivity()

package com.valvalor.ui

/** Hilt base of ActivityPaymentSuccess: nothing is field-injected; its view model comes from SecureBaseActivity's factory. */
abstract class Hilt_ActivityPaymentSuccess : SecureBaseActivity()

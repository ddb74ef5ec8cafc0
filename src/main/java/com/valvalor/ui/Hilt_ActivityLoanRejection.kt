package com.valvalor.ui

/** Hilt base of ActivityLoanRejection: nothing is field-injected; its view model comes from SecureBaseActivity's factory. */
abstract class Hilt_ActivityLoanRejection : SecureBaseActivity()

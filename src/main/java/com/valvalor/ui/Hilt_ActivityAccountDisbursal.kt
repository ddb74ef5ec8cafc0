package com.valvalor.ui

/** Hilt base of ActivityAccountDisbursal: nothing is field-injected. */
abstract class Hilt_ActivityAccountDisbursal : SecureBaseActivity()

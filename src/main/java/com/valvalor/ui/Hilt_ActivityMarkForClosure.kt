package com.valvalor.ui

/** Hilt base of ActivityMarkForClosure: nothing is field-injected; its view model comes from SecureBaseActivity's factory. */
abstract class Hilt_ActivityMarkForClosure : SecureBaseActivity()

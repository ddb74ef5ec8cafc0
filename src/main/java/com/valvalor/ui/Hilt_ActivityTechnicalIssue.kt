package com.valvalor.ui

/** Hilt base of ActivityTechnicalIssue: nothing is field-injected; its view model comes from SecureBaseActivity's factory. */
abstract class Hilt_ActivityTechnicalIssue : SecureBaseActivity()

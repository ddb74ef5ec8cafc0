package com.valvalor.ui

/** Hilt base of ActivityProfile: the screen takes nothing by field injection; its view model comes from SecureBaseActivity's factory. */
abstract class Hilt_ActivityProfile : SecureBaseActivity()

package com.alvatia.public_classes

import android.app.Application

/**
 * Open for subclassing; application is accepted but not passed to BaseViewModel.
 */
open class AppViewModel(application: Application) : BaseViewModel()

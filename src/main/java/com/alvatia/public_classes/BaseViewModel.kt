package com.alvatia.public_classes

import androidx.lifecycle.ViewModel

/**
 * Base of the app's ViewModels; the Hilt-style factory creates them by class name.
 */
abstract class BaseViewModel : ViewModel()

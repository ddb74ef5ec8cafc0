/*
 * Every requested ViewModel is built as a DocumentState, whatever class is asked for. It gets a
 * SavedStateHandle taken from the creation extras and a PreferenceStore backed by the Application
 * and a new single-thread executor.
 */
package com.alvatia.public_classes

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import java.util.concurrent.Executors

class AppViewModelFactory() : ViewModelProvider.Factory {

    override fun <T : ViewModel> create (modelClass: Class<T>, extras: CreationExtras): T {
        // checkNotNull throws IllegalStateException when the extras carry no Application.
        val application: Application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        // Each call makes its own executor and PreferenceStore, so two ViewModels never share
        // them.
        return DocumentState(
            // Create a SavedStateHandle for this ViewModel from extras
            extras.createSavedStateHandle(),
            // manually inject dependencies
            PreferenceStore(
                context =  application,
                executor = SingleThreadExecutorHolder(Executors.newSingleThreadExecutor()),
            ),
        ) as T
    }
}

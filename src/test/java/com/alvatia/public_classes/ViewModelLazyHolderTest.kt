package com.alvatia.public_classes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelLazyHolderTest {
    class ScreenViewModel : ViewModel()

    @Test
    fun screenViewModelIsMadeOnceAndSharedThroughTheStoreDefaultKey() {
        val store = ViewModelStore()
        var made = 0
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                made++
                return ScreenViewModel() as T
            }
        }
        val lazy = ViewModelLazyHolder(ScreenViewModel::class, { store }, { factory }, { CreationExtras.Empty })

        assertFalse(lazy.isInitialized())
        val viewModel = lazy.value
        assertSame(viewModel, lazy.value)
        // Another screen asking the same store by class gets the same instance.
        assertSame(viewModel, ViewModelProvider(store, factory)[ScreenViewModel::class.java])
        assertEquals(1, made)
    }
}

/*
 * Serves as the Hilt base for an activity. It creates an ActivityComponentManager lazily with
 * double-checked locking and exposes its generated component. It also supplies a
 * HiltViewModelFactory built from the activity's default factory. When the application is itself a
 * component manager, onCreate links the retained saved-state holder and onDestroy clears it. A
 * context-available listener is registered at construction, so it runs when ComponentActivity
 * dispatches context availability.
 */
package com.valvalor.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alvatia.public_classes.AppComponent
import com.alvatia.public_classes.ContextAvailableCallback
import com.alvatia.public_classes.FactoryEntryPoint
import com.alvatia.public_classes.SecureBaseActivityInjector
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Objects

abstract class Hilt_SecureBaseActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    /**
     * Stays null unless onCreate finds a component-managing application; onDestroy clears it only
     * when set.
     */
    @JvmField
    var viewModelHolder: SavedStateHandleHolder? = null
    /**
     * Volatile so that an unlocked null check in getComponentManager sees a manager published by
     * another thread.
     */
    @JvmField
    @Volatile
    var componentManager: ActivityComponentManager? = null
    @JvmField
    val componentLock = Any()
    /**
     * The flag is set before the component is fetched, so repeated calls to inject do nothing.
     */
    @JvmField
    var injected = false

    /**
     * Registered in the constructor, before any context exists, so that ComponentActivity can call
     * it once the context is ready.
     */
    init {
        addOnContextAvailableListener(ContextAvailableCallback(this, 3))
    }

    open fun inject() {
        if (!injected) {
            injected = true
            val generatedComponent = generatedComponent() as SecureBaseActivityInjector
            this as SecureBaseActivity
        }
    }

    override fun generatedComponent(): Any = getComponentManager().generatedComponent()

    /**
     * Checking again inside the lock keeps two threads that both saw null from creating two
     * managers.
     */
    fun getComponentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    /**
     * Builds a new factory on every access. Objects.requireNonNull throws if the inherited default
     * factory is null.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val defaultViewModelProviderFactory = super.defaultViewModelProviderFactory
        val factoryParts = (EntryPoints.get(this, FactoryEntryPoint::class.java)
                as FactoryEntryPoint as AppComponent).factoryParts()
        return HiltViewModelFactory(
            factoryParts.first,
            Objects.requireNonNull(defaultViewModelProviderFactory),
            factoryParts.second as ViewModelComponentBuilder
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when the application itself is a component manager.
        if (application is GeneratedComponentManager<*>) {
            // The retained component's saved-state holder takes this activity's creation extras
            val holder = getComponentManager().savedStateHandleHolder
            viewModelHolder = holder
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Copied to a local so the null check and clear() act on the same reference.
        val holder = viewModelHolder
        if (holder != null) {
            holder.clear()
        }
    }
}

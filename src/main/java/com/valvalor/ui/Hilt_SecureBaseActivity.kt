package com.valvalor.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alvatia.public_classes.AppComponent
import com.alvatia.public_classes.ComponentHolder
import com.alvatia.public_classes.ComponentManager
import com.alvatia.public_classes.ContextAvailableCallback
import com.alvatia.public_classes.EntryPointAccessor
import com.alvatia.public_classes.FactoryEntryPoint
import com.alvatia.public_classes.InjectingViewModelFactory
import com.alvatia.public_classes.KeyCollection
import com.alvatia.public_classes.ModelProvider
import com.alvatia.public_classes.ModelProviderImpl
import com.alvatia.public_classes.RetainedComponentViewModel
import com.alvatia.public_classes.SavedStateHolder
import com.alvatia.public_classes.SecureBaseActivityInjector
import com.alvatia.public_classes.ViewModelFactory
import java.util.Objects

abstract class Hilt_SecureBaseActivity : AppCompatActivity(), ComponentHolder {
    @JvmField
    var viewModelHolder: SavedStateHolder? = null
    /**
     * Volatile so the unlocked first check in getComponentManager sees a manager fully published
     * by another thread.
     */
    @JvmField
    @Volatile
    var componentManager: ComponentManager? = null
    @JvmField
    val componentLock = Any()
    @JvmField
    var injected = false

    /**
     * Registered in the constructor, so it is in place before the first context-available
     * dispatch.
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

    fun getComponentManager(): ComponentManager {
        // Double-checked locking: the manager is created at most once, even under concurrent first
        // calls.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this, 0)
                }
            }
        }
        return componentManager!!
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelFactory {
        val defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory()
        val factoryParts = (EntryPointAccessor.get(this, FactoryEntryPoint::class.java)
                as FactoryEntryPoint as AppComponent).factoryParts()
        // requireNonNull throws NullPointerException if the superclass returns no default factory.
        return InjectingViewModelFactory(
            factoryParts.first as KeyCollection,
            Objects.requireNonNull(defaultViewModelProviderFactory),
            factoryParts.second as ModelProvider
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when the application itself is a ComponentHolder.
        if (application is ComponentHolder) {
            // Look up the retained view model and attach creation extras to its saved-state holder
            val retainedManager = getComponentManager().target as ComponentManager
            val provider = ComponentManager.getViewModelProvider(
                retainedManager.owner,
                retainedManager.target as Hilt_SecureBaseActivity
            )
            val modelClass = RetainedComponentViewModel::class
            val qualifiedName = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key matches ViewModelProvider's default key for this class, so this returns the
            // same retained instance a plain get would.
            val holder = ((provider.impl as ModelProviderImpl).getViewModel(
                modelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName
            ) as RetainedComponentViewModel).savedStateHolder
            viewModelHolder = holder
            // onDestroy clears the extras, so each new activity instance supplies its own on
            // create.
            if (holder.extras == null) {
                holder.extras = defaultViewModelCreationExtras
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        val holder = viewModelHolder
        if (holder != null) {
            // The creation extras refer to this activity. Clearing them stops the retained holder
            // from keeping a destroyed instance.
            holder.extras = null
        }
    }
}

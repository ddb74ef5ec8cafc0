package com.alvatia.public_classes

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

/**
 * What an activity's default ViewModel factory takes from the component: the keys of the
 * component's ViewModels and the builder that creates them.
 */
interface FactoryEntryPoint {
    fun factoryParts(): Pair<Map<Class<*>, Boolean>, ViewModelComponentBuilder>
}

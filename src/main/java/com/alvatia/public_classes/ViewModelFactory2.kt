/*
 * Every create overload funnels into one path: the ClassMetadata overload converts to a Java
 * class, the extras overload drops its extras, and create(Class) calls ArraysKtBase.newInstance.
 * Subclasses can override the other two overloads but not the final one.
 */
package com.alvatia.public_classes

open class ViewModelFactory2 : ModelFactory {
    override fun create(modelClass: Class<*>): BaseViewModel {
        return ArraysKtBase.newInstance(modelClass)
    }

    override fun create(modelClass: Class<*>, extras: ModelExtras): BaseViewModel {
        return create(modelClass)
    }

    final override fun create(modelClass: ClassMetadata, extras: ModelExtras): BaseViewModel {
        return create(ClassMappings.javaClassOf(modelClass), extras)
    }

    companion object {
        /**
         * Mutable shared slot; nothing here assigns it, so it stays null until other code does.
         */
        @JvmField
        var instance: ViewModelFactory2? = null
    }
}

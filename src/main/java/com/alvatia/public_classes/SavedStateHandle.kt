package com.alvatia.public_classes

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds saved state values and exposes them as [StateFlowWrapper]s.
 */
class SavedStateHandle {
    /**
     * A key present here makes remove2 throw after clearing the other maps.
     */
    val liveOutputs = LinkedHashMap<String, Any?>()
    val registry: ViewModelLazyHolder

    /**
     * Creates handle containing the [initialState].
     */
    constructor(initialState: BackingHashMap) {
        registry = ViewModelLazyHolder(initialState)
    }

    /**
     * Creates handle with the empty initial state.
     */
    constructor() {
        registry = ViewModelLazyHolder(emptyMap<String, Any?>())
    }

    /**
     * @param key A string used to store/retrieve a value to/from a map
     * @return The current value of the flow for `key` if it is not `null`, otherwise the stored value.
     */
    operator fun get(key: String): Any? {
        // A non-null value in a secondary flow wins over the primary map. A null flow value falls
        // back to the map.
        val map = registry.primary
        val lazyMap = registry.secondary
        try {
            val value = lazyMap[key]?.value
            if (value != null) {
                return value
            }
            return map[key]
        } catch (e: ClassCastException) {
            // the stored type differs from the expected one: drop every reference to the key
            map.remove(key)
            registry.quaternary.remove(key)
            lazyMap.remove(key)
            return null
        }
    }


    /**
     * Keys with an entry in secondary keep their flow there, and all others keep it in quaternary.
     * A key missing from primary is first seeded with false, so a new flow starts at false. The
     * flow is cached, so later calls share it.
     */
    fun getStateFlow(s: String): StateFlowWrapper {
        val defaultValue = false
        val map = registry.primary
        val lazyMap = registry.secondary
        return if (lazyMap.containsKey(s)) {
            val mutableStateFlow = lazyMap[s] ?: run {
                if (!map.containsKey(s)) {
                    map[s] = defaultValue
                }
                MutableStateFlow(map[s]).also {
                    lazyMap[s] = it
                }
            }
            StateFlowWrapper(mutableStateFlow)
        } else {
            val savingStateFlow = registry.quaternary
            val mutableStateFlow = savingStateFlow[s] ?: run {
                if (!map.containsKey(s)) {
                    map[s] = defaultValue
                }
                MutableStateFlow(map[s]).also {
                    savingStateFlow[s] = it
                }
            }
            StateFlowWrapper(mutableStateFlow)

        }
    }

    /**
     * Removes a value associated with the `key`.
     * If there is a flow associated with the key, it will be removed **without
     * notifying** its subscribers.
     * @throws ClassCastException if a live output was registered for the `key`.
     */
    fun remove2(key: String) {
        registry.primary.remove(key)
        registry.quaternary.remove(key)
        registry.secondary.remove(key)
        // All maps are already cleared when the exception is thrown.
        if (liveOutputs.remove(key) != null) {
            throw ClassCastException()
        }
    }


    /**
     * Sets a new value for the `key`.
     *
     * If there is a [SettableLiveData] associated with the key, it will be
     * updated to the new `value`.
     *
     * @param key   A string used to associate a value and later retrieve it using the same key.
     * @param value A new value
     * @throws IllegalArgumentException value has a type which is not one of the acceptable classes.
     */
    operator fun set(value: Any?, key: String) {
        // null is always accepted. Any other value must be an instance of one of the acceptable
        // classes, otherwise an IllegalArgumentException is thrown.
        if (value != null) {
            require(SavedStateTypes.acceptableClasses.any { it.isInstance(value) }) {
                "Can't put value with type ${value.javaClass} into saved state"
            }
        }
        val mutableLiveData = liveOutputs[key]
        // Live outputs of any other type are left untouched, but the registry still stores the
        // value.
        if (mutableLiveData is SettableLiveData<*>) {
            @Suppress("UNCHECKED_CAST") val mData = mutableLiveData as SettableLiveData<Any?>
            mData.value = value
        }
        registry.putValue(value, key)
    }
}

/*
 * Holds an intent contract together with the listener that receives its result.
 */
package com.alvatia.public_classes

class ContractCallbackPair<I, O>(
    @JvmField val contract: IntentContract,
    @JvmField val callback: ActivityResultListener
)

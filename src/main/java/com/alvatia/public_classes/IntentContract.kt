package com.alvatia.public_classes

import android.content.Context
import android.content.Intent

/**
 * Pairs building a launch intent with parsing its result; input and result are untyped, so each
 * subclass casts them.
 */
public abstract class IntentContract {
    /**
     * Creates the intent for the given [input].
     *
     * @param context the context to use to create the intent.
     * @param input the input supplied to the contract.
     * @return the intent to launch.
     */
    public abstract fun createIntent(context: Context, input: Any?): Intent

    /**
     * Parses the result returned in [intent].
     *
     * @param intent the intent containing the result data to parse. The intent may be `null`.
     * @param resultCode the result code.
     * @return the parsed result.
     */
    public abstract fun parseResult(intent: Intent?, resultCode: Int): Any?


    /**
     * Returns `null` unless overridden.
     */
    public open fun getSynchronousResult(context: Context, input: Any?): SynchronousResult? {
        // Subclasses with no immediate result need not override this.
        return null
    }


}

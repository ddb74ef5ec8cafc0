/*
 * Holds one callback object, exposed unchanged as a read-only property.
 */
package com.alvatia.public_classes

class CallbackHolder(callback: io.sentry.android.fragment.d)
{
    val callback = callback
}

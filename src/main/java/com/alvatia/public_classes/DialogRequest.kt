/*
 * Plain holder bundling a Context, name, ResultListener and two flags.
 */
package com.alvatia.public_classes

import android.content.Context

class DialogRequest(
    val context: Context,
    val name: String?,
    val callback: ResultListener,
    val dismissible: Boolean,
    val cancelable: Boolean
)

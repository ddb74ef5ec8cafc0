/*
 * A menu entry's label, optional subtitle and icon, and click action, carried as a coroutine
 * context element.
 */
package com.alvatia.public_classes

import android.graphics.drawable.Drawable

class ActionMenuItem(
    val label: String,
    val subtitle: String?,
    val icon: Drawable?,
    val onClick: ClickAction
) : CoroutineContextElement(ActionMenuItemKey)

/*
 * Keyed list item holding a label, an optional subtitle and a click action.
 */
package com.alvatia.public_classes

class ClickableLabelItem(
    key: Any,
    val label: String,
    val subtitle: String?,
    val onClick: () -> Unit
) : KeyedItem(key)

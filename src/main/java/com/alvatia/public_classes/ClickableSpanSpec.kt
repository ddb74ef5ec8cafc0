package com.alvatia.public_classes

/** One link inside a consent text: the [phrase] to mark, its [color] and what a tap on it runs. */
data class ClickableSpanSpec(val phrase: String, val color: Int, val onClick: () -> Unit)

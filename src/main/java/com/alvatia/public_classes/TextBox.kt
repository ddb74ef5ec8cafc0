/*
 * Pairs a text string with the bounds list passed to BoundsHolder.
 */
package com.alvatia.public_classes

class TextBox(bounds: List<Float>, val text: String) : BoundsHolder(bounds)

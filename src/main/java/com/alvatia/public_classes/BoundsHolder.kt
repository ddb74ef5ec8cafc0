/*
 * Abstract base giving subclasses one shared, read-only list of float bounds.
 */
package com.alvatia.public_classes

internal abstract class BoundsHolder(
    val bounds: List<Float>,
)

/*
 * Holds one read-only list of any element type, exposed to Java as a plain field without a getter.
 */
package com.alvatia.public_classes

class BoundsHolder2(@JvmField val bounds: List<*>)

/*
 * Pairs a current index with the rectangles to highlight on screen.
 */
package com.alvatia.public_classes

import android.graphics.RectF

data class HighlightData(val currentIndex: Int, val highlightBounds: List<RectF>)

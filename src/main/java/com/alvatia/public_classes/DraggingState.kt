/*
 * Holds the fixed and dragged boundary positions and the point where the drag began.
 */
package com.alvatia.public_classes

import android.graphics.PointF

data class DraggingState(
    val fixed: com.alvatia.public_classes.BoundaryPosition,
    val dragging: com.alvatia.public_classes.BoundaryPosition,
    val downPoint: PointF,
)

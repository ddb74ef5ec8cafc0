package com.alvatia.public_classes;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcShape extends PathSegmentOp {

    public static final RectF TEMP_RECT = new RectF();
    public final float left, top, right, bottom;
    public float startAngle;
    public float sweepAngle;

    public ArcShape(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * The path is moved into local space, the arc is added in local coordinates, then everything
     * is moved back. The arc thus follows transform like the rest of the path.
     */
    @Override
    public final void applyToPath(Matrix transform, Path path) {
        transform.invert(this.matrix); // Invert the matrix and store it in `this.matrix`
        path.transform(this.matrix); // Apply the inverse transformation to the path
        // TEMP_RECT is shared by all instances, so it holds nothing beyond this call.
        TEMP_RECT.set(left, top, right, bottom); // Set the rectangle bounds
        path.arcTo(TEMP_RECT, startAngle, sweepAngle, false); // Add the arc to the path
        path.transform(transform); // Apply the transformation to the path
    }

}

/*
 * Immutable value grouping a primary and a secondary processing edge with a list of output
 * configs. Equality, hashing and text are built from all three fields.
 */
package com.alvatia.public_classes;

import java.util.ArrayList;

public final class SurfaceEdgeConfigs {
    public final ProcessingEdge primarySurfaceEdge;
    public final ProcessingEdge secondarySurfaceEdge;
    public final ArrayList outConfigs;

    public SurfaceEdgeConfigs(ProcessingEdge primarySurfaceEdge, ProcessingEdge secondarySurfaceEdge, ArrayList outConfigs) {
        // Both edges are required, and a null edge throws NullPointerException naming that field.
        // The config list is stored without a check.
        if (primarySurfaceEdge == null) {
            throw new NullPointerException("Null primarySurfaceEdge");
        }
        this.primarySurfaceEdge = primarySurfaceEdge;
        if (secondarySurfaceEdge == null) {
            throw new NullPointerException("Null secondarySurfaceEdge");
        }
        this.secondarySurfaceEdge = secondarySurfaceEdge;
        this.outConfigs = outConfigs;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SurfaceEdgeConfigs) {
            SurfaceEdgeConfigs surfaceEdgeConfigs = (SurfaceEdgeConfigs) obj;
            // The config lists are compared with their own equals, which for an ArrayList depends
            // on element order.
            if (this.primarySurfaceEdge.equals(surfaceEdgeConfigs.primarySurfaceEdge) && this.secondarySurfaceEdge.equals(surfaceEdgeConfigs.secondarySurfaceEdge) && this.outConfigs.equals(surfaceEdgeConfigs.outConfigs)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        // Starts with the primary edge's hash XOR 1000003, then multiplies by 1000003 before
        // XORing each next field's hash.
        return ((((this.primarySurfaceEdge.hashCode() ^ 1000003) * 1000003) ^ this.secondarySurfaceEdge.hashCode()) * 1000003) ^ this.outConfigs.hashCode();
    }

    public final String toString() {
        // The text label is "In" rather than the class name, so output reads
        // In{primarySurfaceEdge=..., ...}.
        return "In{primarySurfaceEdge=" + this.primarySurfaceEdge + ", secondarySurfaceEdge=" + this.secondarySurfaceEdge + ", outConfigs=" + this.outConfigs + "}";
    }
}

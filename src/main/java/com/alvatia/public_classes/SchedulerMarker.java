/*
 * Marker interface adding nothing to BaseMarker.
 */
package com.alvatia.public_classes;

public interface SchedulerMarker extends BaseMarker {
}

/*
 * Scroll target that names a RoutePoint to move to; two targets are equal when their positions are
 * equal.
 */
package com.alvatia.public_classes

data class ToPosition(val position: RoutePoint) : ScrollTarget

/*
 * Wraps a caught exception as an EmptyMarker5 value carrying the failure.
 */
package com.alvatia.public_classes

class ErrorResult2(val exception: Exception) : EmptyMarker5

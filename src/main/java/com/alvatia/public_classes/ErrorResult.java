/*
 * Abstract base for results that carry a failure as a Throwable.
 */
package com.alvatia.public_classes;

public abstract class ErrorResult {

    /* Public properties */

    abstract public Throwable getThrowable();
}

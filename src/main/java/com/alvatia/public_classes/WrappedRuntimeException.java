package com.alvatia.public_classes;

/**
 * A {@link RuntimeException} that carries a message and the exception that
 * caused it.
 */
public final class WrappedRuntimeException extends RuntimeException {
    /**
     * @param message a description of the failure.
     * @param cause   the underlying exception that was thrown.
     */
    public WrappedRuntimeException(String message, Throwable cause) {
        // Unchecked, so it can pass through methods without a throws clause; the cause stays
        // available from getCause().
        super(message, cause);
    }
}

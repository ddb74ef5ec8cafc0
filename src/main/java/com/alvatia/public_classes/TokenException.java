/*
 * Checked exception built from either a message or an underlying cause.
 */
package com.alvatia.public_classes;

public final class TokenException extends Exception {
    public TokenException(String message) {
        super(message);
    }

    public TokenException(Throwable cause) {
        super(cause);
    }
}

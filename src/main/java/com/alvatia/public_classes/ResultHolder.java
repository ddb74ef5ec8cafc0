/*
 * Exposes a HolderState that callers can read and replace.
 */
package com.alvatia.public_classes;

public interface ResultHolder {
    HolderState getState();

    void setState(HolderState state);
}

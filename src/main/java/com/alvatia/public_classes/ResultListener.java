/*
 * Single-method callback that receives a SessionEvent2 result.
 */
package com.alvatia.public_classes;

public interface ResultListener {
    void onResult(SessionEvent2 result);
}

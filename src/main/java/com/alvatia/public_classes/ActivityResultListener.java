package com.alvatia.public_classes;

/**
 * Callback that receives an activity's result object.
 */
public interface ActivityResultListener {
    void onActivityResult(Object result);
}

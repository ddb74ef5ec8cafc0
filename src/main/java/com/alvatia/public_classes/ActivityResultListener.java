package com.alvatia.public_classes;

import androidx.activity.result.ActivityResultCallback;

/**
 * Callback that receives an activity's result object; registerForActivityResult takes it with ResultContract.
 */
public interface ActivityResultListener extends ActivityResultCallback<Object> {
    void onActivityResult(Object result);
}

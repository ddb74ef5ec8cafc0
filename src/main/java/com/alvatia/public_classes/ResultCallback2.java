/*
 * Single-method callback interface that receives a CallbackResult when one is delivered.
 */
package com.alvatia.public_classes;

public interface ResultCallback2 {
   void onResult(CallbackResult result);
}

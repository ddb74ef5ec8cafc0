/*
 * Each per-id callback is an empty default, so subclasses override only the events they need.
 */
package com.alvatia.public_classes;

public abstract class TransferCallback {
   public void onOpen(int id) {
   }

   public void onHeaders(int id, HeaderBlock headers) {
   }

   public void onData(int id, PlatformBridge data) {
   }

   public void onFinish(int id) {
   }
}

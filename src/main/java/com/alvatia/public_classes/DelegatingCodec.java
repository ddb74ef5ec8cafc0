/*
 * Abstract Codec wrapper that answers each method shown by calling the same method on delegate
 * with the same arguments and returning its result. Six of the forwards are final, while getValue,
 * getCount, getName and getChild can still be overridden, so subclasses can change only those
 * four.
 */
package com.alvatia.public_classes;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class DelegatingCodec implements Codec {
   /**
    * Set once in the constructor and never checked for null, so a null delegate fails with
    * NullPointerException on the first forwarded call.
    */
   public final Codec delegate;

   public DelegatingCodec(Codec delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void addCallback(TransferCallback callback) {
      this.delegate.addCallback(callback);
   }

   @Override
   public final void addObserver(Executor executor, iv transferCallback) {
      this.delegate.addObserver(executor, transferCallback);
   }

   @Override
   public final int getFlags() {
      return this.delegate.getFlags();
   }

   @Override
   public final List getItems(int index) {
      return this.delegate.getItems(index);
   }

   @Override
   public final ServiceInstance getService() {
      return this.delegate.getService();
   }

   @Override
   public final String getTag() {
      return this.delegate.getTag();
   }

   @Override
   public int getValue(int index) {
      return this.delegate.getValue(index);
   }

   @Override
   public int getCount() {
      return this.delegate.getCount();
   }

   @Override
   public String getName() {
      return this.delegate.getName();
   }

   @Override
   public Codec getChild() {
      return this.delegate.getChild();
   }
}

package com.alvatia.public_classes;

public abstract class ActionQueue {
   /**
    * Both handles are static, so every ActionQueue shares them.
    */
   public static final LockHandle readLock = new LockHandle();
   public static final LockHandle writeLock = new LockHandle();

   public abstract void run();
}

/*
 * Base for runnable actions; all subclasses share two global coroutine mutexes, which start
 * unlocked.
 */
package com.alvatia.public_classes;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public abstract class ActionQueue {
   public static final Mutex readLock = MutexKt.Mutex(false);
   public static final Mutex writeLock = MutexKt.Mutex(false);

   public abstract void run();
}

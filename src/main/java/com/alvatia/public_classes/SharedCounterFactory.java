/*
 * Loads the native shared-counter library once in the static initializer; createSharedCounter then
 * turns an open file descriptor into a counter by truncating the file natively, mapping it, and
 * wrapping the returned address in a SharedCounterHolder. Each native step reports failure through
 * its return value, which becomes an IOException.
 */
package com.alvatia.public_classes;

import android.os.ParcelFileDescriptor;

import androidx.datastore.core.NativeSharedCounter;

import java.io.IOException;

/**
 * Creates file-based shared counters: the file is truncated, then memory mapped by the native library.
 */
public final class SharedCounterFactory {
    public static final SharedCounterFactory INSTANCE = new SharedCounterFactory();
    public static final NativeSharedCounter nativeCounter;

    static {
        // This runs once when the class initializes, and any error from loadLibrary propagates out
        // of that initialization.
        System.loadLibrary("datastore_shared_counter");
        nativeCounter = new NativeSharedCounter();
    }

    public static SharedCounterHolder createSharedCounter(ParcelFileDescriptor fd) throws IOException {
        NativeSharedCounter nativeCounter = SharedCounterFactory.nativeCounter;
        if (nativeCounter == null) {
            throw new IllegalStateException("DataStore failed to load the native library to create SharedCounter.");
        }
        // The same raw descriptor number feeds both native calls, so fd must stay open until the
        // counter has been created.
        int fdInt = fd.getFd();
        int result = nativeCounter.nativeTruncateFile(fdInt);
        // Any nonzero status counts as failure; the file is not mapped in that case.
        if (result != 0) {
            throw new IOException("Failed to truncate counter file");
        }
        long addr = nativeCounter.nativeCreateSharedCounter(fdInt);
        // Only a negative address is treated as a failed mapping; zero and positive values are
        // wrapped.
        if (addr < 0) {
            throw new IOException("Failed to mmap counter file");
        }
        return new SharedCounterHolder(nativeCounter, addr);
    }
}

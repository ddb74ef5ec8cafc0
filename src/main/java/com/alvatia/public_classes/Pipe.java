/*
 * Interface pairing a next call that may throw IOException with a release call.
 */
package com.alvatia.public_classes;

import java.io.IOException;

public interface Pipe {
    Object next() throws IOException;

    void release();
}

/*
 * Defers a call into Room's ConnectionPoolImpl. The mode fixed at construction picks which static
 * helper gets the stored source and name when invoke runs: mode 0 selects g, mode 1 selects j, and
 * any other mode selects m.
 */
package com.alvatia.public_classes;

import androidx.room.coroutines.ConnectionPoolImpl;

public final class ConnectionPoolTask implements ValueSupplier {
    public final int mode;
    public final ConnectionSource source;
    public final String name;

    public ConnectionPoolTask(ConnectionSource source, String name, int mode) {
        this.mode = mode;
        this.source = source;
        this.name = name;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ConnectionPoolImpl.g(this.source, this.name);
            case 1:
                return ConnectionPoolImpl.j(this.source, this.name);
            default:
                return ConnectionPoolImpl.m(this.source, this.name);
        }
    }
}

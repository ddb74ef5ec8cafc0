package com.alvatia.public_classes;

import com.valvalor.utils.AntiFridaUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DeviceInfoCallable implements Callable {
    public final int kind;

    public DeviceInfoCallable(int kind) {
        this.kind = kind;

    }

    @Override
    public final Object call() throws UnknownHostException {

        switch (this.kind) {
            case 0:
                // The check that AntiFridaUtil.detectFrida runs on its executor.
                return AntiFridaUtil.INSTANCE.runAllChecks();

            case 1:
                return null;

            case 2:
                return InetAddress.getLocalHost();

            case 3:
                return null;

            case 4:
                return new ArrayList<>();

            default:
                /* Not in the build: needs Sentry's shrunk io.sentry.android.core.internal.util.c.c (no public API matches it) -- Sentry's own background lookup
                return io.sentry.android.core.internal.util.c.c.a();
                */
                return null;
        }
    }
}

/*
 * Runs one of three actions on a SettableFutureHolder, chosen by the mode given at construction.
 * Mode 0 prepares and mode 1 processes. Any other mode releases the surface output if one exists,
 * then resets the controller.
 */
package com.alvatia.public_classes;

public final class DelayedRunnable2 implements Runnable {
    public final int mode;
    public final SettableFutureHolder holder;
    public DelayedRunnable2(SettableFutureHolder holder, int n) {
        this.mode = n;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            {
                this.holder.prepare();
                return;
            }
            case 1:
            {
                this.holder.process();
                return;
            }
            default:
            {
                SettableFutureHolder settableFutureHolder = this.holder;
                SurfaceOutputHolder surfaceOutputHolder = settableFutureHolder.output;

                if (null != surfaceOutputHolder)
                    surfaceOutputHolder.release();
                // The controller is reset only when no request is pending; with a pending request,
                // only the output is released.
                if (settableFutureHolder.pendingRequest == null)
                    settableFutureHolder.controller.reset();

                return;
            }
        }

    }

}

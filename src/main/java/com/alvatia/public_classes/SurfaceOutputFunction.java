/*
 * Turns a Surface into a SurfaceOutputHolder bound to the holder: it counts a new use on the
 * holder, builds the output from the surface, format, the request's size and both transforms,
 * listens on the output's close future and links the output as the holder's consumer. The result
 * is an already completed future carrying the output.
 */
package com.alvatia.public_classes;

import android.util.Size;
import android.view.Surface;

import com.google.common.util.concurrent.ListenableFuture;

public final class SurfaceOutputFunction implements AsyncTransform {
    public final OutputRequest request;
    public final TransformSpec secondaryTransform;
    public final int format;
    public final SettableFutureHolder holder;
    public final TransformSpec transform;

    public SurfaceOutputFunction(OutputRequest request, SettableFutureHolder holder, int format, TransformSpec transform, TransformSpec secondaryTransform) {
        this.request = request;
        this.holder = holder;
        this.format = format;
        this.transform = transform;
        this.secondaryTransform = secondaryTransform;
    }

    @Override
    public final ListenableFuture apply(Object object) {
        SettableFutureHolder holder = this.holder;
        Surface surface = (Surface) object;
        OutputRequest request = this.request;
        try {
            holder.incrementUseCount();
        } catch (SurfaceUnavailableException e) {
            return new ImmediateFuture(1, e);
        }
        Size size = request.spec.size;
        SurfaceOutputHolder output = new SurfaceOutputHolder(surface, this.format, size, this.transform, this.secondaryTransform);
        DelayedRunnable2 listener = new DelayedRunnable2(holder, 1);
        DirectExecutor executor = ContextUtils.directExecutor();
        output.closeFuture.addListener(listener, executor);
        // A holder accepts one consumer; a second apply on the same holder fails this check.
        Checks.checkState(holder.consumer == null, "Consumer can only be linked once.");
        holder.consumer = output;
        return AwaitAll.immediateFuture(output);
    }
}

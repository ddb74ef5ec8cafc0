package com.alvatia.public_classes;

/**
 * Collector that throws the given exception on every emit.
 */
public final class ThrowingFlow implements FlowCollector {
    public final Throwable error;

    public ThrowingFlow(Throwable error) {

        this.error = error;
    }

    @Override
    public final Object emit(Object value, Continuation ca) {
        // The value is ignored, and every emit throws the same stored error.
        throw sneakyThrow(error);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so checked throwables propagate unchanged.
        throw (T) thrown;
    }

}

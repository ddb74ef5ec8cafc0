package com.alvatia.public_classes;

/**
 * Single shared instance of {@link ErrorInfo}.
 */
public final class DefaultInstanceHolder extends ErrorInfo {
    /**
     * Created once when the class is first loaded; every caller shares this same object.
     */
    public static final DefaultInstanceHolder INSTANCE = new DefaultInstanceHolder();
}

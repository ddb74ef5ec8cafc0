package com.valvalor;

/** The build's constants (Gradle generates this class; the Maven build makes a release build). */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}

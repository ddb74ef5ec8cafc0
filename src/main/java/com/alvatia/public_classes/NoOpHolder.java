/*
 * Empty final class with no state and no behavior of its own.
 */
package com.alvatia.public_classes;

public final class NoOpHolder {}

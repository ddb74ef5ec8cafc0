/*
 * Empty final class with no fields or methods; it carries no state.
 */
package com.alvatia.public_classes;

public final class ReservedHolder {}

/*
 * Declares no members, so any type can implement it with no extra code.
 */
package com.alvatia.public_classes;

public interface Marker2 {}

package com.alvatia.public_classes;

/**
 * Describes an error; {@link DefaultInstanceHolder} is its shared default.
 */
public class ErrorInfo {
}

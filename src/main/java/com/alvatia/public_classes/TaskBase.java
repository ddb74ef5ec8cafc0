/*
 * Abstract TransferCallback subtype that adds no members and leaves all behavior to subclasses.
 */
package com.alvatia.public_classes;

public abstract class TaskBase extends TransferCallback {
}

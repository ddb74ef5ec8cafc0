/*
 * Empty interface that extends RandomAccessList without adding any members.
 */
package com.alvatia.public_classes;

public interface StreamSpecProvider extends RandomAccessList {
}

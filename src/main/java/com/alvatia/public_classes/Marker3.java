/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.alvatia.public_classes;

public interface Marker3 {
}

/*
 * Keeps one ResourceSource in a final field set by the constructor.
 */
package com.alvatia.public_classes;

public final class ResultHolder2 {
    public final ResourceSource value;

    public ResultHolder2(ResourceSource resourceSource) {
        this.value = resourceSource;
    }

}

/*
 * Lists three file suffixes, each including its dot, and toString returns that text, so ZIP prints
 * as ".zip".
 */
package com.alvatia.public_classes;

public enum FileExtension {
    JSON(".json"),
    ZIP(".zip"),
    GZIP(".gz");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public final String toString() {
        return extension;
    }
}

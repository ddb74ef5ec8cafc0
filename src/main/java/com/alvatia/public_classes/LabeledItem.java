/*
 * Plain mutable record of a label, description, position and URL.
 */
package com.alvatia.public_classes;

public final class LabeledItem {
    public String label;
    public String description;
    public int position;
    public String url;
}

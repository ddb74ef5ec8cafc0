/*
 * Node over a SchemaInfo: getNodeValue returns the schema given at construction, and clone returns
 * copy().
 */
package com.alvatia.public_classes;

public final class SelectorNodeC extends GeneratedBase implements Cloneable2 {
    public SelectorNodeC(SchemaInfo schema) {
        super(schema);

    }

    @Override
    public SchemaInfo getNodeValue() {
        return schema;
    }

    @Override
    public Object clone() {
        return copy();
    }
}

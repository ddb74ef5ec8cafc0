/*
 * Generated message wrapper that reports the inherited schema as its type and clones through
 * copy().
 */
package com.alvatia.public_classes;

public final class ProtoWrapper extends GeneratedBase implements Cloneable2 {

    @Override
    public final SchemaInfo getType() {
        return schema;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    public ProtoWrapper(SchemaInfo schemaInfo1) {
        super(schemaInfo1);
    }
}

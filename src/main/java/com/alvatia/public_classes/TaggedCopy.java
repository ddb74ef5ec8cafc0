/*
 * Generated subclass that exposes the inherited schema field and implements clone through the base
 * duplicate call.
 */
package com.alvatia.public_classes;

public final class TaggedCopy extends GeneratedBase implements SchemaSource {
    @Override
    public final SchemaInfo getSchema() {
        return schema;
    }

    @Override
    public final Object clone() {
        return duplicate();
    }

    public TaggedCopy(SchemaInfo schemaInfo) {
        super(schemaInfo);
    }
}

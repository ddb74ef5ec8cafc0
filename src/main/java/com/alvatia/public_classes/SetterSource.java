/*
 * Joins the property and mutable accessor contracts and adds access to a PropertySetter.
 */
package com.alvatia.public_classes;

public interface SetterSource extends PropertyAccessor, MutableAccessor {
    PropertySetter getSetter();
}

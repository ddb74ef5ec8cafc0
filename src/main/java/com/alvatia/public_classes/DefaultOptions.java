/*
 * Holds one shared default OptionValue whose two value types are STRING.
 */
package com.alvatia.public_classes;

public abstract class DefaultOptions {

    public static final OptionValue  DEFAULT_OPTION  = new OptionValue(ValueType.STRING, ValueType.STRING,"");

}

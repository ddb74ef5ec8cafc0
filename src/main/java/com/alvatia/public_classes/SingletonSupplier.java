/*
 * Shared supplier whose get returns, cast to SuppliedValue, the value of a ValueHolder built from
 * a new ValueSource when the instance is created.
 */
package com.alvatia.public_classes;

public final class SingletonSupplier implements ValueSupplier2 {

    public SingletonSupplier() {

    }

    public final static SingletonSupplier INSTANCE = new SingletonSupplier();

    public final ValueHolder holder ;

    {


        ValueSource s = new ValueSource();
        holder = new ValueHolder(s);
    }

    @Override
    public Object get() {


            return (SuppliedValue) holder.value;

    }
}

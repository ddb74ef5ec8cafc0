/*
 * Stateless function, shared through one instance, that casts its input to ValueCarrier and
 * returns its value field.
 */
package com.alvatia.public_classes;

import java.util.function.Function;

public final class FieldExtractor implements Function {
    public static final FieldExtractor INSTANCE = new FieldExtractor();

    @Override
    public final Object apply(Object obj) {
        return ((ValueCarrier) obj).value;
    }
}

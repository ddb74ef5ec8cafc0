/*
 * Holds a number as its text and parses that text again on every conversion, so no precision is
 * lost until a value is requested.
 */
package com.alvatia.public_classes;

import java.math.BigDecimal;

public final class LazyNumber extends Number {
    public final String value;

    public LazyNumber(String value) {
        this.value = value;
    }

    @Override
    public final double doubleValue() {
        return Double.parseDouble(this.value);
    }

    @Override
    public final boolean equals(Object other) {
        // Equality and hashing both use the raw text, so "1" and "1.0" are unequal even though
        // they are numerically the same; value must be non-null.
        boolean result = true;
        if (this != other) {
            if (other instanceof LazyNumber) {
                LazyNumber that = (LazyNumber) other;
                if (this.value.equals(that.value)) {
                    return result;
                }
            }

            result = false;
        }

        return result;
    }

    @Override
    public final float floatValue() {
        return Float.parseFloat(this.value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final int intValue() {
        // Tries int, then long narrowed to its low 32 bits, then BigDecimal. For example,
        // "3000000000" fails as an int, parses as a long and casts to -1294967296; "1.5" fails
        // both and BigDecimal truncates it to 1; text that BigDecimal rejects throws
        // NumberFormatException.
        String text = this.value;

        int parsed;
        try {
            parsed = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            long parsedLong;
            try {
                parsedLong = Long.parseLong(text);
            } catch (NumberFormatException e1) {
                return (new BigDecimal(text)).intValue();
            }

            parsed = (int) parsedLong;
        }

        return parsed;
    }

    @Override
    public final long longValue() {
        String text = this.value;

        long parsed;
        try {
            parsed = Long.parseLong(text);
        } catch (NumberFormatException e) {
            // Decimals and exponents go through BigDecimal, so "2e3" gives 2000.
            parsed = (new BigDecimal(text)).longValue();
        }

        return parsed;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}

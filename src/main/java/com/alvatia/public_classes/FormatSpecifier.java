/*
 * Format parameter tying an argument index to a conversion character and flags; appendTo hands the
 * argument, conversion and flags to a visitor. A static table built at class load holds shared
 * default-flag specifiers for every conversion character and indices 0 to 9.
 */
package com.alvatia.public_classes;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class FormatSpecifier extends FormatParameter {
    /**
     * Maps each ConversionChar to an array of 10 specifiers in which slot j has index j; the map
     * cannot be modified.
     */
    public static final Map FORMAT_SPECIFIERS;
    public final ConversionChar conversion;

    static {
        final EnumMap<ConversionChar, FormatSpecifier[]> m = new EnumMap<ConversionChar, FormatSpecifier[]>(ConversionChar.class);
        final ConversionChar[] values = ConversionChar.values();
        for (int length = values.length, i = 0; i < length; ++i) {
            final ConversionChar key = values[i];
            final FormatSpecifier[] value = new FormatSpecifier[10];
            for (int j = 0; j < 10; ++j) {
                value[j] = new FormatSpecifier(j, key, FormatFlags.DEFAULT);
            }
            m.put(key, value);
        }
        FORMAT_SPECIFIERS = Collections.unmodifiableMap((Map<?, ?>)m);
    }

    public FormatSpecifier(final int index, final ConversionChar conversionChar, final FormatFlags flags) {
        super(flags, index);
        ArrayUtils.checkNotNull(conversionChar, "format char");
        this.conversion = conversionChar;
        if (!flags.isDefault()) {
            int q = conversionChar.code;
            if (flags.isUpperCase()) {
                // Clearing bit 0x20 upper-cases an ASCII letter, for example 'x' (0x78) becomes
                // 'X' (0x58).
                q &= 0xFFFFFFDF;
            }
            final StringBuilder sb = new StringBuilder("%");
            flags.appendFlags(sb);
            sb.append((char)q);
        }
    }

    @Override
    public final void appendTo(final ArgumentVisitor visitor, final Object o) {
        visitor.visit(o, this.conversion, (FormatFlags) options);
    }
}

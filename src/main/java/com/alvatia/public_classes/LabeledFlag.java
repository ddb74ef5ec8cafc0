/*
 * Immutable holder of a kind code, a text and a boolean; only kind 0 has its own string form.
 */
package com.alvatia.public_classes;

public final class LabeledFlag {
    public final int kind;
    public final String text;
    public final boolean flag;

    public LabeledFlag(int i, String str, boolean z) {
        this.kind = i;
        this.text = str;
        this.flag = z;
    }

    @Override
    public String toString() {
        // Kind 0 prints the text in braces followed by the flag, so text "a" with flag true gives
        // "{a}true"; every other kind falls back to Object.toString.
        switch (this.kind) {
            case 0:
                String str = this.text;
                int length = String.valueOf(str).length();
                boolean z = this.flag;
                int length2 = String.valueOf(z).length();
                // Sized exactly: two braces plus both printed lengths.
                StringBuilder sb = new StringBuilder(length + 2 + length2);
                sb.append("{");
                sb.append(str);
                sb.append("}");
                sb.append(z);
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Fixes kind at 2, so toString uses the default form.
     */
    public LabeledFlag(boolean z, String str) {
        this.kind = 2;
        this.flag = z;
        this.text = str;
    }
}

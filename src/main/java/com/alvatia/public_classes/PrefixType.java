/*
 * Small value object pairing a text string with an int kind, shared by several unrelated
 * callbacks. appendJoined writes iterator items into a builder with the text between them. accept
 * sends the text with a result callback through a service proxy using call code 11. onMatch
 * reports whether a text span differs from the text. toString picks its output by kind, and six
 * shared constants combine three names with kinds zero and one.
 */
package com.alvatia.public_classes;

import android.os.Parcel;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class PrefixType implements TextCallback, ClientCall {
    /**
     * Each name exists with kind 0 and kind 1, and toString returns the bare text for both.
     */
    public static final PrefixType TINK_ZERO = new PrefixType("TINK", 0);
    public static final PrefixType CRUNCHY_ZERO = new PrefixType("CRUNCHY", 0);
    public static final PrefixType NO_PREFIX_ZERO = new PrefixType("NO_PREFIX", 0);
    public static final PrefixType TINK_ONE = new PrefixType("TINK", 1);
    public static final PrefixType CRUNCHY_ONE = new PrefixType("CRUNCHY", 1);
    public static final PrefixType NO_PREFIX_ONE = new PrefixType("NO_PREFIX", 1);
    public final int kind;
    public final String text;

    public PrefixType(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    public void appendJoined(StringBuilder sb, Iterator it) {
        try {
            if (it.hasNext()) {
                Object next = it.next();
                Objects.requireNonNull(next);
                ((Appendable) sb).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                // The text goes before each element after the first, so items a and b joined with
                // text "-" give a-b with no trailing separator.
                while (it.hasNext()) {
                    ((Appendable) sb).append((CharSequence) this.text);
                    Object next2 = it.next();
                    // A null later element throws after earlier items and separators are already
                    // in the builder.
                    Objects.requireNonNull(next2);
                    ((Appendable) sb).append(next2 instanceof CharSequence ? (CharSequence) next2 : next2.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder's append never throws IOException, so reaching this branch is treated
            // as impossible.
            throw new AssertionError(e);
        }
    }

    @Override
    public void accept(Object obj, Object obj2) {
        CompletionSource source = (CompletionSource) obj2;
        RemoteClient client = (ServiceClient) obj;
        // reading the field makes sure the stub class is initialised
        int code = ServiceStub.code;
        ResultCallbackBinder callback = new ResultCallbackBinder(source);
        RemoteProxy proxy = (ClientServiceProxy) client.getService();
        Parcel parcel = proxy.obtainParcel();
        ParcelHelper.writeBinder(parcel, callback);
        parcel.writeString(this.text);
        // This write order sets the parcel layout that the send with code 11 carries: the binder
        // callback, this text, an empty string, then a null string.
        parcel.writeString("");
        parcel.writeString(null);
        proxy.send(parcel, 11);
    }

    @Override
    public Object self() {
        return this;
    }

    @Override
    public boolean onMatch(CharSequence charSequence, int i, int i2, MatchInfo matchInfo) {
        // A span from i to i2 that differs from the text returns true and leaves matchInfo
        // untouched.
        if (!TextUtils.equals(charSequence.subSequence(i, i2), this.text)) {
            return true;
        }
        // On a match, only the low two flag bits are kept and bit value 4 is set; for example,
        // flags 11 (binary 1011) become 3 | 4 = 7.
        matchInfo.flags = (matchInfo.flags & 3) | 4;
        return false;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return this.text;
            case 1:
                return this.text;
            // Kind 4 starts the builder with '<' and hands the text and '>' to the helper; kinds
            // other than 0, 1 and 4 fall back to Object's identity string.
            case 4:
                StringBuilder sb = new StringBuilder("<");
                return StringUtils3.closeWithString(sb, this.text, '>');
            default:
                return super.toString();
        }
    }
}

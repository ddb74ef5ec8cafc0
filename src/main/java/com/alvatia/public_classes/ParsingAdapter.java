/*
 * Builder subclass that only forwards a message to the LiteMessageBuilder constructor.
 */
package com.alvatia.public_classes;

public final class ParsingAdapter extends LiteMessageBuilder {
    public ParsingAdapter(LiteMessage message) {
        super(message);
    }
}

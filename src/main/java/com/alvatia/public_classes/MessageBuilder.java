/*
 * Concrete builder that passes a generated message straight to BaseMessageBuilder's constructor
 * and adds nothing else.
 */
package com.alvatia.public_classes;

public final class MessageBuilder extends BaseMessageBuilder {
    public MessageBuilder(k54 generatedMessage) {
        super(generatedMessage);
    }
}

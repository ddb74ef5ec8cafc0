/*
 * A protobuf-lite message with two string fields, key and value, whose shared default instance is
 * built and registered when the class loads. dynamicMethod answers the runtime's numbered requests
 * for that instance, new instances, stubs, message info and the parser.
 */
package com.alvatia.public_classes;

public final class ProtoStringPair extends GeneratedMessage {

    private static final ProtoStringPair DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0;
    /**
     * Both fields start as empty strings rather than null.
     */
    private String key = "";
    private String value = "";

    static {
        ProtoStringPair protoStringPair = new ProtoStringPair();
        DEFAULT_INSTANCE = protoStringPair;
        GeneratedMessage.registerDefaultInstance(ProtoStringPair.class, protoStringPair);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Shifts the request to zero-based: 1 returns byte 1, 3 message info, 4 a new instance, 5
        // a ProtoStub on the default instance, 6 the default instance and 7 the parser; any other
        // value, including 2, reaches the throw.
        int i = methodToInvoke - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                throw null;
                            }
                            // Double-checked locking: the volatile PARSER is read outside the lock
                            // and again inside it, so concurrent callers create at most one
                            // LazyParser.
                            MessageParser messageParser = PARSER;
                            if (messageParser == null) {
                                synchronized (ProtoStringPair.class) {
                                    messageParser = PARSER;
                                    if (messageParser == null) {
                                        messageParser = new LazyParser(DEFAULT_INSTANCE);
                                        PARSER = messageParser;
                                    }
                                }
                            }
                            return messageParser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoStub(DEFAULT_INSTANCE);
                }
                return new ProtoStringPair();
            }
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }
}

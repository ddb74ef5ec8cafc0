/*
 * Message type that hands its parts to the generic message machinery through numbered
 * dynamicMethod requests: default instance, new instance, builder stub, schema info and parser.
 * The static block creates the default instance and registers it with GeneratedMessage when the
 * class loads, before any request can return it.
 */
package com.alvatia.public_classes;

public final class PackedMessage extends GeneratedMessage {
    private String name = "";
    private long timestampMillis;
    private int bitField0;
    private static final PackedMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    @Override
    public final Object dynamicMethod(int dynamicMethodInt) {
        // Codes are shifted down by one: 1 gives byte 1, 3 the schema info, 4 a fresh message, 5 a
        // builder stub, 6 the default instance and 7 the parser, while any other code, such as 2,
        // throws NullPointerException.
        switch (dynamicMethodInt - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return (new PackedMessage());
            case 4:
                return (new ProtoStub(DEFAULT_INSTANCE));
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Object obj2;
                // PARSER is volatile and read again under the class lock, so concurrent first
                // calls create only one LazyParser and later calls skip the lock.
                Object obj = PARSER;
                if (obj == null) {
                    synchronized (PackedMessage.class) {
                        obj2 = PARSER;
                        if (obj2 == null) {
                            obj2 = (new LazyParser(DEFAULT_INSTANCE));
                            PARSER = ((MessageParser) obj2);
                        }
                    }
                } else {
                    obj2 = obj;
                }
                return obj2;
            default:
                throw null;
        }
    }

    static {
        DEFAULT_INSTANCE = new PackedMessage();
        GeneratedMessage.registerDefaultInstance(PackedMessage.class, DEFAULT_INSTANCE);
    }

}

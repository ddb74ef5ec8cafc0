/*
 * A message type holding an enabled flag, a name and a list of entries, with one default instance
 * that is built and passed to k54.o at class load. Its s(int) method answers requests by index
 * with a new instance, a ProtoStub, the default instance, or a shared MessageParser created on
 * first request.
 */
package com.alvatia.public_classes;

public final class SettingsMessage extends k54 {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0;
    private boolean enabled;
    private String name_ = "";
    private RandomAccessList entries = MessageLists.EMPTY;
    
    static {
        // Built once at class load, before any call to s can return it; several cases need it to
        // be non-null.
        final SettingsMessage defaultInstance= new SettingsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        k54.o(SettingsMessage.class, defaultInstance);
    }
    
    // Dispatches the message runtime's operations by index.
    @Override
    public final Object s(int n) {
        // Cases are keyed by n - 1, so n = 1 yields the byte 1, n = 4 a fresh instance and n = 7
        // the parser; n = 2 and unlisted values reach default, which throws a
        // NullPointerException.
        switch (n - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new u64(SettingsMessage.DEFAULT_INSTANCE, "", new Object[] { "", 
                            "", "", SettingsEntry.class, "" });
            }
            case 3: {
                return new SettingsMessage();
            }
            case 4: {
                return new ProtoStub(SettingsMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return SettingsMessage.DEFAULT_INSTANCE;
            }
            case 6: {
                // The volatile read skips locking once PARSER is set, and the re-read inside the
                // lock keeps racing threads from storing a second LazyParser.
                MessageParser parser= SettingsMessage.PARSER;
                if (parser == null) {
                    MessageParser createdParser;
                    synchronized (SettingsMessage.class) {
                        createdParser= SettingsMessage.PARSER;
                        if (createdParser == null) {
                            createdParser= new LazyParser(SettingsMessage.DEFAULT_INSTANCE);
                            SettingsMessage.PARSER= createdParser;
                        }
                    }
                    return createdParser;
                }
                return parser;
            }
            default: {
                throw null;
            }
        }
    }
    
    public final String getName() {
        return this.name_;
    }
}

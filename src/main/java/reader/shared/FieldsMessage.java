/*
 * Protobuf-lite message with one repeated field, number 2, whose elements are
 * BookcaseFolderFragment messages. The lite runtime drives it through dynamicMethod, which picks
 * each behaviour by the MethodToInvoke ordinal.
 */
package reader.shared;

public final class FieldsMessage extends com.google.protobuf.GeneratedMessageLite {
    public static final int FIELDS_FIELD_NUMBER = 2;
    private static final FieldsMessage DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    /**
     * Starts as the shared empty protobuf list, so a fresh message has no elements.
     */
    private com.google.protobuf.Internal.ProtobufList fields_ = emptyProtobufList();

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        com.google.protobuf.Parser localParser;
        switch (method.ordinal()) {
            // Ordinals 0 and 1 get and set the memoized initialization state: the getter always
            // reports initialized and the setter does nothing.
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"fields_", BookcaseFolderFragment.class});
            case 3:
                return new FieldsMessage();
            case 4:
                return new MessageSerializer(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER creates the parser once, even when
                // several threads ask at the same time.
                localParser = PARSER;
                if (localParser == null) {
                    synchronized (FieldsMessage.class) {
                        localParser = PARSER;
                        if (localParser == null) {
                            localParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = localParser;
                        }
                    }
                }
                return localParser;
        }

        throw new UnsupportedOperationException();
    }

    static {
        // Registering the default instance lets the lite runtime find it by class.
        FieldsMessage defaultInstance = new FieldsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(FieldsMessage.class, defaultInstance);
    }
}

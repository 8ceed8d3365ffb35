package reader.shared;

import util.BitUtils;

public final class FieldsMessage extends com.google.protobuf.g0_2 {
    public static final int FIELDS_FIELD_NUMBER = 2;
    private static final FieldsMessage DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.l1_2 PARSER;
    private com.google.protobuf.n0_2 fields_ = com.google.protobuf.o1.d;

    @Override
    public final Object i(int method) {
        com.google.protobuf.l1_2 localParser;
        switch (BitUtils.getMethodId(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new com.google.protobuf.p1_2(DEFAULT_INSTANCE, "", new Object[]{"fields_", BookcaseFolderFragment.class});
            case 3:
                return new FieldsMessage();
            case 4:
                return new com.google.protobuf.d_2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                localParser = PARSER;
                if (localParser == null) {
                    synchronized (FieldsMessage.class) {
                        localParser = PARSER;
                        if (localParser == null) {
                            localParser = new com.google.protobuf.f0_2(DEFAULT_INSTANCE);
                            PARSER = localParser;
                        }
                    }
                }
                return localParser;
        }

        throw new UnsupportedOperationException();
    }

    static {
        FieldsMessage defaultInstance = new FieldsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.g0_2.p(FieldsMessage.class, defaultInstance);
    }
}

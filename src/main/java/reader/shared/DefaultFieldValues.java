package reader.shared;

import com.google.protobuf.s2_2;
import com.google.protobuf.w2_2;

public abstract class DefaultFieldValues {
    public static final com.google.protobuf.a1_2 emptyStringField;

    static {
        s2_2 stringType = w2_2.STRING;
        emptyStringField = new com.google.protobuf.a1_2(stringType, stringType, "");
    }
}

/*
 * Builds once, at class load, a shared protobuf-lite map entry prototype whose key and value are
 * both strings.
 */
package reader.shared;

import com.google.protobuf.WireFormat;

public abstract class DefaultFieldValues {
    public static final com.google.protobuf.MapEntryLite emptyStringField;

    static {
        WireFormat.FieldType stringType = WireFormat.FieldType.STRING;
        emptyStringField = com.google.protobuf.MapEntryLite.newDefaultInstance(stringType, "", stringType, "");
    }
}

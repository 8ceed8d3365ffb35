/*
 * Protobuf-lite builder, returned by FieldsMessage for new-builder requests, adding nothing to its
 * base.
 */
package reader.shared;

public final class MessageSerializer extends com.google.protobuf.GeneratedMessageLite.Builder {
    public MessageSerializer(com.google.protobuf.GeneratedMessageLite message) {
        super(message);
    }
}

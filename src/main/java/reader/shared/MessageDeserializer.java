/*
 * Protobuf-lite builder that only hands the given message to its base class.
 */
package reader.shared;

public final class MessageDeserializer extends com.google.protobuf.GeneratedMessageLite.Builder {
    public MessageDeserializer(com.google.protobuf.GeneratedMessageLite message) {
        super(message);
    }
}

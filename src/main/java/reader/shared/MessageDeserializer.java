package reader.shared;

public final class MessageDeserializer extends com.google.protobuf.e0_2 {
    public MessageDeserializer(com.google.protobuf.g0_2 message) {
        super(message);
    }
}

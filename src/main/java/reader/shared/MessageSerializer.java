package reader.shared;

public final class MessageSerializer extends com.google.protobuf.e0_2 {
    public MessageSerializer(com.google.protobuf.g0_2 message) {
        super(message);
    }
}

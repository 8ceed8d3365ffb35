package encoding;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * Reaches firebase-encoders-proto's ProtobufDataEncoderContext (package-private in the served
 * jar): the protobuf writer ProtobufEncoder.encode builds over the output for each value.
 */
public final class ObjectWriter {
    private ObjectWriter() {
    }

    public static ObjectEncoderContext create(OutputStream output, Map objectEncoders, Map valueEncoders,
                                              ObjectEncoder fallbackEncoder) throws IOException {
        try {
            Constructor context = Class.forName("com.google.firebase.encoders.proto.ProtobufDataEncoderContext")
                    .getDeclaredConstructor(OutputStream.class, Map.class, Map.class, ObjectEncoder.class);
            context.setAccessible(true);
            return (ObjectEncoderContext) context.newInstance(output, objectEncoders, valueEncoders, fallbackEncoder);
        } catch (ReflectiveOperationException e) {
            // If the class or its constructor cannot be found or reached, that reflective failure
            // reaches callers as an IOException wrapping it.
            throw new IOException(e);
        }
    }
}

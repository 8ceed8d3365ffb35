package firestoreapi;

import com.google.protobuf.ByteString;

/**
 * An immutable run of bytes read from a document field.
 */
public final class BlobValue {
    public final ByteString bytes;

    public BlobValue(ByteString bytes) {
        this.bytes = bytes;
    }

    public byte[] toBytes() {
        return bytes.toByteArray();
    }
}

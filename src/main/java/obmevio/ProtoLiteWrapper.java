/*
 * Raw protobuf-lite Builder started from the given message instance; it adds no behaviour of its
 * own.
 */
package obmevio;

import com.google.protobuf.GeneratedMessageLite;

public final class ProtoLiteWrapper extends GeneratedMessageLite.Builder {
    public ProtoLiteWrapper(GeneratedMessageLite delegate) {
        super(delegate);
    }
}

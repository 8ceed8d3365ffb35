package obmevio;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

public final class ProtoLiteWrapper extends e0_2 {
    public ProtoLiteWrapper(g0_2 delegate) {
        super(delegate);
    }
}

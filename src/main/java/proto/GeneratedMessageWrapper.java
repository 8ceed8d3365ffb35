package proto;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

public final class GeneratedMessageWrapper extends e0_2 {
  public GeneratedMessageWrapper(g0_2 builder) {
    super(builder);
  }
}

/*
 * Builder subclass that passes the given lite message to GeneratedMessageLite.Builder's
 * constructor.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;

public final class GeneratedMessageWrapper extends GeneratedMessageLite.Builder {
  public GeneratedMessageWrapper(GeneratedMessageLite builder) {
    super(builder);
  }
}

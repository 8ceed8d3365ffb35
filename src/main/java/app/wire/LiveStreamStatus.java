/*
 * Carries the status of a live stream as a protobuf nano message: an enum-valued error code in
 * field 1 and three 64-bit times in fields 2 to 4, each null when absent. Parsing checks the error
 * code against the range 0 to 6. A value outside that range is kept as raw unknown bytes, so
 * writeTo re-emits it through the base class instead of dropping it. Sizing and writing visit the
 * fields in the same order, so their byte counts agree.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import app.network.api.QuadeRoUtils;

public final class LiveStreamStatus extends ExtendableMessageNano
  implements Cloneable
{
  public Integer liveStreamError = null;
  public Long startedAt = null;
  public Long updatedAt = null;
  public Long endedAt = null;

  public LiveStreamStatus()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  @Override
  public final LiveStreamStatus clone()
  {
    try
    {
      // Every field is an immutable boxed value, so the shallow copy shares nothing mutable.
      LiveStreamStatus copy = (LiveStreamStatus)super.clone();
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new AssertionError(e);
    }
  }

  @Override
  public final int computeSerializedSize()
  {
    LiveStreamStatus message = this;
    int size = super.computeSerializedSize();
    if (message.liveStreamError != null)
      size = QuadeRoUtils.computeInt32TagSize(message.liveStreamError.intValue(), 1, size);
    if (message.startedAt != null)
      size = QuadeRoUtils.computeInt64TagSize(message.startedAt.longValue(), 2, size);
    if (message.updatedAt != null)
      size = QuadeRoUtils.computeInt64TagSize(message.updatedAt.longValue(), 3, size);
    if (message.endedAt != null)
      size = QuadeRoUtils.computeInt64TagSize(message.endedAt.longValue(), 4, size);
    return size;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano input)
    throws java.io.IOException
  {
    LiveStreamStatus message = this;
    CodedInputByteBufferNano buffer = input;
    while (true)
    {
      int tag = buffer.readTag();
      switch (tag)
      {
      default:
        // an unknown field that cannot be stored ends parsing
        if (storeUnknownField(buffer, tag))
          continue;
      case 0:
        return message;
      case 8:
        // The start of the varint is saved so that an invalid value can be reread whole as an
        // unknown field.
        int position = buffer.getPosition();
        int value;
        try
        {
          value = buffer.readInt32();
          // For example, 7 is above 6 and throws into the catch just below, while 0 and 6 are
          // accepted.
          if ((value < 0) || (value > 6))
          {
            String errorText = value + " is not a valid enum LiveStreamError";
            throw new IllegalArgumentException(errorText);
          }
        }
        catch (IllegalArgumentException e)
        {
          // out-of-range enum values are kept as unknown fields
          buffer.rewindToPosition(position);
          // Because of the rewind, storeUnknownField consumes the same varint, the stream stays
          // aligned for the next tag, and liveStreamError is left unchanged.
          storeUnknownField(buffer, tag);
          break;
        }
        message.liveStreamError = Integer.valueOf(value);
        break;
      // Tags 16, 24 and 32 are fields 2, 3 and 4 as varints (for example, 3 << 3 = 24).
      case 16:
        message.startedAt = Long.valueOf(buffer.readInt64());
        break;
      case 24:
        message.updatedAt = Long.valueOf(buffer.readInt64());
        break;
      case 32:
        message.endedAt = Long.valueOf(buffer.readInt64());
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output)
    throws java.io.IOException
  {
    LiveStreamStatus message = this;
    CodedOutputByteBufferNano buffer = output;
    if (message.liveStreamError != null)
      buffer.writeInt32(1, message.liveStreamError.intValue());
    if (message.startedAt != null)
      buffer.writeInt64(2, message.startedAt.longValue());
    if (message.updatedAt != null)
      buffer.writeInt64(3, message.updatedAt.longValue());
    if (message.endedAt != null)
      buffer.writeInt64(4, message.endedAt.longValue());
    // Stored unknown fields, including rejected error codes, are written after the known ones.
    super.writeTo(buffer);
  }
}

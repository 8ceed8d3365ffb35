/*
 * Wraps one optional 64-bit value as varint field 1 of a protobuf nano message; null means the
 * value is neither sized nor written.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import app.network.api.QuadeRoUtils;

public final class LongValue extends ExtendableMessageNano
  implements Cloneable
{
  public Long timestamp = null;

  public LongValue()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  @Override
  public final LongValue clone()
  {
    try
    {
      LongValue copy = (LongValue)super.clone();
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
    LongValue message = this;
    int size = super.computeSerializedSize();
    if (message.timestamp != null)
      size = QuadeRoUtils.computeInt64TagSize(message.timestamp.longValue(), 1, size);
    return size;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano input)
    throws java.io.IOException
  {
    LongValue message = this;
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
      // Case 8 (field 1, varint) has an empty body and leaves the switch to reach the read below.
      // The default case either continues or falls into the return of case 0, so no other tag gets
      // to that read.
      case 8:
      }
      // Each occurrence of field 1 replaces the previous value, so the last one in the input wins.
      message.timestamp = Long.valueOf(buffer.readInt64());
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output)
    throws java.io.IOException
  {
    LongValue message = this;
    CodedOutputByteBufferNano buffer = output;
    if (message.timestamp != null)
      buffer.writeInt64(1, message.timestamp.longValue());
    super.writeTo(buffer);
  }
}

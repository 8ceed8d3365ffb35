/*
 * Holds two optional 32-bit integers as varint fields 1 and 2 of a protobuf nano message, with
 * null meaning the field is absent and is neither sized nor written. computeSerializedSize and
 * writeTo check the fields in the same order, so the size reported matches the bytes written.
 * mergeFrom reads tags until the end of input and overwrites each field it meets.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import app.network.api.QuadeRoUtils;

public final class IntPair extends ExtendableMessageNano implements Cloneable
{
  public Integer primaryValue = null;
  public Integer secondaryValue = null;

  public IntPair()
  {
    // No unknown fields are stored yet, and a cachedSize of -1 marks the size as not yet computed.
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  @Override
  public final IntPair clone()
  {
    try
    {
      // A shallow copy is enough because both fields hold immutable boxed Integers.
      IntPair copy = (IntPair)super.clone();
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
    IntPair message = this;
    int size = super.computeSerializedSize();
    if (message.primaryValue != null)
      size = QuadeRoUtils.computeInt32TagSize(message.primaryValue.intValue(), 1, size);
    if (message.secondaryValue != null)
      size = QuadeRoUtils.computeInt32TagSize(message.secondaryValue.intValue(), 2, size);
    return size;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano input)
    throws java.io.IOException
  {
    IntPair message = this;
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
      // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), a varint; tag 16 is field 2 the same way.
      // A repeated field replaces the earlier value.
      case 8:
        message.primaryValue = Integer.valueOf(buffer.readInt32());
        break;
      case 16:
        message.secondaryValue = Integer.valueOf(buffer.readInt32());
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output)
    throws java.io.IOException
  {
    IntPair message = this;
    CodedOutputByteBufferNano buffer = output;
    if (message.primaryValue != null)
      buffer.writeInt32(1, message.primaryValue.intValue());
    if (message.secondaryValue != null)
      buffer.writeInt32(2, message.secondaryValue.intValue());
    super.writeTo(buffer);
  }
}

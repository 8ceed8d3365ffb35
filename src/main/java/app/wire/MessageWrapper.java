/*
 * Wraps a single nested ElementBounds message as length-delimited field 1 of a protobuf nano
 * message. clone copies the nested message, so the copy and the original do not share it. Parsing
 * merges repeated occurrences into one payload.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class MessageWrapper extends ExtendableMessageNano
  implements Cloneable
{
  public ElementBounds payload = null;

  public MessageWrapper()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  @Override
  public final MessageWrapper clone()
  {
    try
    {
      MessageWrapper copy = (MessageWrapper)super.clone();
      // super.clone gives only a shallow copy, so without this both wrappers would point to one
      // mutable payload.
      if (this.payload != null)
        copy.payload = this.payload.clone();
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
    MessageWrapper message = this;
    int size = super.computeSerializedSize();
    if (message.payload != null)
      size += CodedOutputByteBufferNano.computeMessageSize(1, message.payload);
    return size;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano input)
    throws java.io.IOException
  {
    MessageWrapper message = this;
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
      // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), which is length-delimited. Its empty body
      // leaves the switch to reach the read below.
      case 10:
      }
      // An existing payload is reused, so a second field 1 in the input merges into the first
      // instead of replacing it.
      if (message.payload == null)
        message.payload = new ElementBounds();
      buffer.readMessage(message.payload);
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output)
    throws java.io.IOException
  {
    MessageWrapper message = this;
    CodedOutputByteBufferNano buffer = output;
    if (message.payload != null)
      buffer.writeMessage(1, message.payload);
    super.writeTo(buffer);
  }
}

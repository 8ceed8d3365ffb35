/*
 * Wraps one optional string as length-delimited field 1 of a protobuf nano message, with null
 * meaning absent. The size, parse and write paths each handle only that field and the unknown data
 * kept by the base class.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class TextMessage extends ExtendableMessageNano
  implements Cloneable
{
  public String text = null;

  public TextMessage()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  @Override
  public final TextMessage clone()
  {
    try
    {
      // Strings are immutable, so the shallow copy is enough.
      TextMessage copy = (TextMessage)super.clone();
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
    TextMessage message = this;
    int size = super.computeSerializedSize();
    if (message.text != null)
      size += CodedOutputByteBufferNano.computeStringSize(1, message.text);
    return size;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano input)
    throws java.io.IOException
  {
    TextMessage message = this;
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
      // Tag 10 is field 1 with wire type 2. The empty case leaves the switch, and the string is
      // read below; other tags either continue or return.
      case 10:
      }
      // A later field 1 replaces the earlier string.
      message.text = buffer.readString();
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output)
    throws java.io.IOException
  {
    TextMessage message = this;
    CodedOutputByteBufferNano buffer = output;
    if (message.text != null)
      buffer.writeString(1, message.text);
    super.writeTo(buffer);
  }
}

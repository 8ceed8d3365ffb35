/*
 * Holds two optional 32-bit integers as a protocol buffer message, reading and writing them as
 * varint fields 1 and 2 and keeping any other fields it reads as unknown field data. A null field
 * is neither counted by computeSerializedSize nor written by writeTo, so the computed size and the
 * written bytes stay in step.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class CounterMessage extends ExtendableMessageNano implements Cloneable {
  public CounterMessage() {
    super();
    unknownFieldData = null;
    // A cachedSize of -1 marks the serialized size as not yet computed.
    cachedSize = -1;
  }

  public Integer firstValue = null;
  public Integer secondValue = null;

  @Override
  public CounterMessage clone() {
    try {
      CounterMessage counterMessage;
      counterMessage = (CounterMessage) super.clone();
      return counterMessage;
    } catch (CloneNotSupportedException ex) {
      throw new AssertionError(ex);
    }
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (firstValue != null) {
      // The running size goes in and the new total comes back, so each present field adds to it.
      size = QuadeRoUtils.computeInt32TagSize(firstValue, 1, size);
    }
    if (secondValue != null) {
      size = QuadeRoUtils.computeInt32TagSize(secondValue, 2, size);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
    while (true) {
      int tag = input.readTag();
      // Tag 0 marks the end of input; tags 8 and 16 are fields 1 and 2 with varint wire type, the
      // field number shifted left by three.
      if (tag == 0) return this;
      if (tag == 8) {
        firstValue = Integer.valueOf(input.readInt32());
      } else if (tag == 16) {
        secondValue = Integer.valueOf(input.readInt32());
      } else {
        // Other tags are kept so that super.writeTo can emit them again; a false result ends the
        // merge and returns this message.
        if (!storeUnknownField(input, tag)) return this;
      }
    }
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
    if (firstValue != null) {
      output.writeInt32(1, firstValue.intValue());
    }
    if (secondValue != null) {
      output.writeInt32(2, secondValue.intValue());
    }
    super.writeTo(output);
  }
}

/*
 * Holds an optional nested TextMessage as field 1 and a repeated list of TimingInfo messages as
 * field 2, each encoded length-delimited. mergeFrom appends decoded items to the current array
 * rather than replacing it. computeSerializedSize and writeTo both skip null entries, so their
 * totals agree. New instances share one empty TimingInfo array, and clone deep-copies the detail
 * and each non-null item.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class SnapshotMessage extends ExtendableMessageNano implements Cloneable {
  public SnapshotMessage() {
    super();
    // Shared empty array is created lazily under the nano runtime's lock.
    if (TimingInfo.emptyCache == null) {
      Object obj;
      obj = InternalNano.LAZY_INIT_LOCK;
      synchronized (obj) {
        if (TimingInfo.emptyCache == null) {
          TimingInfo.emptyCache = new TimingInfo[0];
        }
      }
    }
    // Every new message starts with the same shared zero-length array, so an empty list never
    // allocates its own array.
    items = TimingInfo.emptyCache;
    unknownFieldData = null;
    cachedSize = -1;
  }

  public TextMessage detail = null;
  public TimingInfo[] items;

  @Override
  public SnapshotMessage clone() {
    try {
      SnapshotMessage snapshotMessage;
      snapshotMessage = (SnapshotMessage) super.clone();
      if (detail != null) snapshotMessage.detail = detail.clone();
      // An empty array keeps the shared reference, since there is nothing to copy.
      if (items != null && items.length > 0) {
        snapshotMessage.items = new TimingInfo[items.length];
        for (int i = 0; i < items.length; i++) {
          if (items[i] != null) snapshotMessage.items[i] = items[i].clone();
        }
      }
      return snapshotMessage;
    } catch (CloneNotSupportedException ex) {
      throw new AssertionError(ex);
    }
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (detail != null) {
      // computeMessageSize counts the tag, the length prefix and the nested message's own bytes.
      size += CodedOutputByteBufferNano.computeMessageSize(1, detail);
    }
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        if (items[i] != null) size += CodedOutputByteBufferNano.computeMessageSize(2, items[i]);
      }
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
    int i;
    while (true) {
      int tag = input.readTag();
      if (tag == 0) return this;
      if (tag == 10) {
        // A repeated field 1 merges into the existing detail instead of replacing it.
        if (detail == null) detail = new TextMessage();
        input.readMessage(detail);
      } else if (tag == 18) {
        // Counts how many consecutive field-2 entries follow, so the array grows once per run; for
        // example, two existing items followed by three entries in a row give a new array of five,
        // with slots 2 to 4 filled here.
        i = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
        TimingInfo[] newItems;
        int j = (items == null) ? 0 : items.length;
        newItems = new TimingInfo[j + i];
        if (j != 0) {
          System.arraycopy(items, 0, newItems, 0, j);
        }
        // Each entry but the last is followed by reading the next tag, which is the repeated 18.
        // The last entry is read without it, so the outer loop's readTag sees whatever field comes
        // next.
        for (i = j; i < newItems.length - 1; ++i) {
          newItems[i] = new TimingInfo();
          input.readMessage(newItems[i]);
          input.readTag();
        }
        newItems[i] = new TimingInfo();
        input.readMessage(newItems[i]);
        items = newItems;
      } else {
        if (!storeUnknownField(input, tag)) return this;
      }
    }
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
    if (detail != null) {
      output.writeMessage(1, detail);
    }
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        if (items[i] != null) output.writeMessage(2, items[i]);
      }
    }
    super.writeTo(output);
  }
}

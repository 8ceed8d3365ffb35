/*
 * Holds an optional screen-state enum as field 1 and a list of idle-reason enum values as field 2,
 * both as varints. mergeFrom accepts field 2 in unpacked form (tag 16) and packed form (tag 18),
 * appends to the existing list, and filters out values that checkIdleReason rejects. Rejected enum
 * values are rewound and stored as unknown fields, which super.writeTo emits again. writeTo writes
 * the list unpacked, with one tag per element, which is what computeSerializedSize counts.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class StateMessage extends ExtendableMessageNano implements Cloneable {
  public StateMessage() {
    super();
    unknownFieldData = null;
    cachedSize = -1;
  }

  public Integer screenState = null;
  public int[] idleReasons = WireFormatNano.EMPTY_INT_ARRAY;

  /**
   * Accepts 0 to 3 only and throws IllegalArgumentException otherwise; mergeFrom relies on that
   * exception to send bad values to unknown field data.
   */
  public static void checkIdleReason(int idleReason) {
    if (idleReason < 0 || idleReason > 3) {
      throw new IllegalArgumentException(QuadeRoUtils.concat3(42, idleReason, " is not a valid enum IdleReason"));
    }
  }

  @Override
  public StateMessage clone() {
    try {
      StateMessage stateMessage;
      stateMessage = (StateMessage) super.clone();
      if (idleReasons != null && idleReasons.length > 0) {
        // The array is copied so the clone and the original can change elements independently; an
        // empty array stays shared.
        stateMessage.idleReasons = (int[]) idleReasons.clone();
      }
      return stateMessage;
    } catch (CloneNotSupportedException ex) {
      throw new AssertionError(ex);
    }
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (screenState != null) {
      size = QuadeRoUtils.computeInt32TagSize(screenState, 1, size);
    }
    if (idleReasons != null && idleReasons.length > 0) {
      // Example: [1, 3] takes one varint byte per value plus one tag byte each, 4 bytes in all. A
      // negative value takes ten bytes as an int32 varint.
      int idleReasonsSize = 0;
      for (int i = 0; i < idleReasons.length; i++) {
        int element = idleReasons[i];
        idleReasonsSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(element);
      }
      size += idleReasonsSize;
      // One tag byte per element.
      size += 1 * idleReasons.length;
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
    while (true) {
      int tag = input.readTag();
      if (tag == 0) return this;
      if (tag == 8) {
        // The start of the value is saved so an out-of-range screen state can be re-read and kept
        // as an unknown field; for example, 5 is rejected, rewound and stored under tag 8, and
        // screenState is left unchanged.
        int value = input.getPosition();
        try {
          int rawValue = input.readInt32();
          switch (rawValue) {
            case 0:
            case 1:
            case 2:
              screenState = rawValue;
              break;
            default:
              throw new IllegalArgumentException(new StringBuilder(43)
                  .append(rawValue).append(" is not a valid enum ScreenState")
                  .toString());
          }
        } catch (IllegalArgumentException e) {
          input.rewindToPosition(value);
          storeUnknownField(input, tag);
        }
      } else if (tag == 16) {
        // Counts the run of consecutive tag-16 entries; the outer loop already read the first tag,
        // so only the later entries read their tag first.
        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
        int i = 0;
        int[] tmp = new int[arrayLength];
        int arrayOffset = 0;
        for (i = 0; i < arrayLength; ++i) {
          if (i != 0) input.readTag();
          int value = input.getPosition();
          try {
            int rawValue = input.readInt32();
            checkIdleReason(rawValue);
            // arrayOffset counts accepted values only, so it can end below arrayLength.
            tmp[arrayOffset++] = rawValue;
          } catch (IllegalArgumentException e) {
            input.rewindToPosition(value);
            storeUnknownField(input, tag);
          }
        }
        if (arrayOffset != 0) {
          i = (idleReasons == null) ? 0 : idleReasons.length;
          // A fresh array is needed when old values exist or some entries were rejected; for
          // example, old [1] with entries 0, 5, 2 gives [1, 0, 2] and stores 5 as unknown.
          // Otherwise tmp is exactly filled and is used as it is.
          if (i != 0 || arrayOffset != arrayLength) {
            int[] newArray = new int[i + arrayOffset];
            if (i != 0) {
              System.arraycopy(idleReasons, 0, newArray, 0, i);
            }
            System.arraycopy(tmp, 0, newArray, i, arrayOffset);
            idleReasons = newArray;
          } else {
            idleReasons = tmp;
          }
        }
      } else if (tag == 18) {
        // Packed encoding: count the valid values first, then rewind and read them.
        int length = input.readRawVarint32();
        // The limit confines reads to the packed bytes; popLimit at the end restores the outer
        // limit.
        int limit = input.pushLimit(length);
        int numFilteredValues = 0;
        int valuePos = input.getPosition();
        // The first pass only counts accepted values so newArray can be sized exactly; rejected
        // values are just skipped here.
        while (input.getBytesUntilLimit() > 0) {
          try {
            int rawValue = input.readInt32();
            checkIdleReason(rawValue);
            numFilteredValues++;
          } catch (IllegalArgumentException e) {}
        }
        // When no value is accepted, the first pass has already consumed the packed bytes and
        // idleReasons stays as it was.
        if (numFilteredValues != 0) {
          input.rewindToPosition(valuePos);
          int i = (idleReasons == null) ? 0 : idleReasons.length;
          int[] newArray = new int[i + numFilteredValues];
          if (i != 0) {
            System.arraycopy(idleReasons, 0, newArray, 0, i);
          }
          while (input.getBytesUntilLimit() > 0) {
            int value = input.getPosition();
            try {
              int rawValue = input.readInt32();
              checkIdleReason(rawValue);
              newArray[i++] = rawValue;
            } catch (IllegalArgumentException e) {
              input.rewindToPosition(value);
              // Rejected values are stored under the unpacked tag 16, each as a separate unknown
              // varint field.
              storeUnknownField(input, 16);
            }
          }
          idleReasons = newArray;
        }
        input.popLimit(limit);
      } else {
        if (!storeUnknownField(input, tag)) return this;
      }
    }
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
    if (screenState != null) {
      output.writeInt32(1, screenState);
    }
    if (idleReasons != null && idleReasons.length > 0) {
      for (int i = 0; i < idleReasons.length; i++) {
        // Each element gets its own field-2 tag, matching the one tag byte per element counted in
        // computeSerializedSize.
        output.writeInt32(2, idleReasons[i]);
      }
    }
    super.writeTo(output);
  }
}

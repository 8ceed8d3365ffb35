/*
 * Encodes and decodes a state value and a timestamp in protobuf wire format. The state is treated
 * as an enum with codes 0 to 4. mergeFrom keeps any other code as unknown field data instead of
 * setting state. writeTo emits the fields in field order, followed by that stored data.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class PowerStateMessage extends ExtendableMessageNano implements Cloneable {
   public Integer state = null;
   public Long timestamp = null;

   public PowerStateMessage() {
      this.unknownFieldData = null;
      this.cachedSize = -1;
   }

   @Override
   public final PowerStateMessage clone() {
      try {
         return (PowerStateMessage)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }
   }

   @Override
   public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.state != null) {
         size = QuadeRoUtils.computeInt32TagSize(this.state, 1, size);
      }

      if (this.timestamp != null) {
         size = QuadeRoUtils.computeInt64TagSize(this.timestamp, 2, size);
      }

      return size;
   }

   @Override
   public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            return this;
         case 8:
            // This is the position just past the tag, used to re-read the value if it turns out to
            // be out of range.
            int tmpPosition = input.getPosition();

            // Values outside the enum range are kept as unknown fields
            try {
               int temp = input.readInt32();
               // For example, 5 builds the message "5 is not a valid enum PowerStates", which the
               // catch below handles at once; -1 fails the same way.
               if (temp >= 0 && temp <= 4) {
                  this.state = temp;
               } else {
                  StringBuilder message = new StringBuilder(43);
                  message.append(temp);
                  message.append(" is not a valid enum PowerStates");
                  throw new IllegalArgumentException(message.toString());
               }
            } catch (IllegalArgumentException e) {
               // The throw only routes control here: the stream is rewound so storeUnknownField
               // re-reads the same varint, and state keeps its earlier value.
               input.rewindToPosition(tmpPosition);
               this.storeUnknownField(input, tag);
            }
            break;
         case 16:
            // A later timestamp tag overwrites an earlier one.
            this.timestamp = input.readInt64();
            break;
         default:
            if (!this.storeUnknownField(input, tag)) {
               return this;
            }
         }
      }
   }

   @Override
   public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      if (this.state != null) {
         output.writeInt32(1, this.state);
      }

      if (this.timestamp != null) {
         output.writeInt64(2, this.timestamp);
      }

      super.writeTo(output);
   }
}

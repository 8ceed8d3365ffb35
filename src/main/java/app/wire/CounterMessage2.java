/*
 * Holds three optional numeric fields and converts them to and from the protobuf wire format.
 * computeSerializedSize and writeTo visit the fields in field-number order, and mergeFrom reads
 * them back by tag. All three rely on the base class for unknown fields. A null field means absent
 * and is neither counted nor written.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class CounterMessage2 extends ExtendableMessageNano implements Cloneable {
   public Integer level = null;
   public Long offset = null;
   public Long length = null;

   public CounterMessage2() {
      // A cachedSize of -1 marks the serialized size as not yet computed.
      this.unknownFieldData = null;
      this.cachedSize = -1;
   }

   @Override
   public final CounterMessage2 clone() {
      try {
         // The boxed numbers are immutable, so this shallow copy is enough: reassigning a field on
         // the copy leaves the original unchanged.
         return (CounterMessage2)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }
   }

   @Override
   public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.level != null) {
         // The helper takes the running total and returns it with this field's tag and value
         // added.
         size = QuadeRoUtils.computeInt32TagSize(this.level, 1, size);
      }

      if (this.offset != null) {
         size = QuadeRoUtils.computeInt64TagSize(this.offset, 2, size);
      }

      if (this.length != null) {
         size = QuadeRoUtils.computeInt64TagSize(this.length, 3, size);
      }

      return size;
   }

   @Override
   public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      while(true) {
         int tag = input.readTag();
         // Each tag joins a field number and a wire type, so 8, 16 and 24 are fields 1, 2 and 3 as
         // varints, and 0 signals end of input. A repeated tag overwrites the earlier value.
         switch(tag) {
         case 0:
            return this;
         case 8:
            this.level = input.readInt32();
            break;
         case 16:
            this.offset = input.readInt64();
            break;
         case 24:
            this.length = input.readInt64();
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
      if (this.level != null) {
         output.writeInt32(1, this.level);
      }

      if (this.offset != null) {
         output.writeInt64(2, this.offset);
      }

      if (this.length != null) {
         output.writeInt64(3, this.length);
      }

      super.writeTo(output);
   }
}

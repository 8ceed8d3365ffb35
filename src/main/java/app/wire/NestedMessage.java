/*
 * Groups up to four nested messages, each sent as a length-delimited field numbered 1 to 4.
 * Cloning copies each present child, so the copy and the original share no message objects.
 * Parsing creates a child the first time its field appears and merges into it afterwards. Size
 * computation and writing handle the children in field order, before the base class's
 * unknown-field data.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class NestedMessage extends ExtendableMessageNano implements Cloneable {
   public PowerStateMessage first = null;
   public CounterSnapshot second = null;
   public LongValue third = null;
   public StateMessage fourth = null;

   public NestedMessage() {
      this.unknownFieldData = null;
      this.cachedSize = -1;
   }

   @Override
   public final NestedMessage clone() {
      try {
         // super.clone copies only references, so each non-null child is cloned below; without
         // this, editing a child of the copy would change the original.
         NestedMessage out = (NestedMessage)super.clone();
         if (this.first != null) {
            out.first = this.first.clone();
         }

         if (this.second != null) {
            out.second = this.second.clone();
         }

         if (this.third != null) {
            out.third = this.third.clone();
         }

         if (this.fourth != null) {
            out.fourth = this.fourth.clone();
         }

         return out;
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }
   }

   @Override
   public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.first != null) {
         // Counts the tag, the length prefix and the child's own serialized size.
         size += CodedOutputByteBufferNano.computeMessageSize(1, this.first);
      }

      if (this.second != null) {
         size += CodedOutputByteBufferNano.computeMessageSize(2, this.second);
      }

      if (this.third != null) {
         size += CodedOutputByteBufferNano.computeMessageSize(3, this.third);
      }

      if (this.fourth != null) {
         size += CodedOutputByteBufferNano.computeMessageSize(4, this.fourth);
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
         // Tags 10, 18, 26 and 34 are fields 1 to 4 with wire type 2, which is length-delimited.
         case 10:
            // An existing child is reused, so a second occurrence of the field merges into the
            // first instead of replacing it, following protobuf's rule for message fields.
            if (this.first == null) {
               this.first = new PowerStateMessage();
            }

            // readMessage reads the length prefix and parses only that many bytes into the child.
            input.readMessage(this.first);
            break;
         case 18:
            if (this.second == null) {
               this.second = new CounterSnapshot();
            }

            input.readMessage(this.second);
            break;
         case 26:
            if (this.third == null) {
               this.third = new LongValue();
            }

            input.readMessage(this.third);
            break;
         case 34:
            if (this.fourth == null) {
               this.fourth = new StateMessage();
            }

            input.readMessage(this.fourth);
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
      if (this.first != null) {
         output.writeMessage(1, this.first);
      }

      if (this.second != null) {
         output.writeMessage(2, this.second);
      }

      if (this.third != null) {
         output.writeMessage(3, this.third);
      }

      if (this.fourth != null) {
         output.writeMessage(4, this.fourth);
      }

      // Unknown fields kept by mergeFrom are appended after the known ones.
      super.writeTo(output);
   }
}

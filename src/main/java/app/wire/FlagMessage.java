/*
 * Encodes and decodes a message with a mode, an enabled flag and a limit in protobuf wire format.
 * Parsing accepts a mode only after ModeUtil.validateMode passes it, and a rejected value is kept
 * as unknown field data so writeTo still emits it. Both directions narrow I/O failures: mergeFrom
 * lets only InvalidProtocolBufferNanoException escape, and writeTo lets only OutOfSpaceException
 * escape.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class FlagMessage extends ExtendableMessageNano implements Cloneable {
   public Integer mode = null;
   public Boolean enabled = null;
   public Integer limit = null;

   public FlagMessage() {
      this.unknownFieldData = null;
      this.cachedSize = -1;
   }

   @Override
   public final FlagMessage clone() {
      try {
         return (FlagMessage)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }
   }

   @Override
   public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.mode != null) {
         size = QuadeRoUtils.computeInt32TagSize(this.mode, 1, size);
      }

      if (this.enabled != null) {
         size = QuadeRoUtils.computeBoolTagSize(this.enabled, 2, size);
      }

      if (this.limit != null) {
         size = QuadeRoUtils.computeInt32TagSize(this.limit, 3, size);
      }

      return size;
   }

   @Override
   public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws InvalidProtocolBufferNanoException {
      try {
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            return this;
         case 8:
            // This position is taken after the tag is read, so a rewind puts the stream back at
            // the start of the value only.
            int tmpPosition = input.getPosition();

            // Invalid modes are kept as unknown fields
            try {
               int temp = input.readInt32();
               ModeUtil.validateMode(temp);
               this.mode = temp;
            } catch (IllegalArgumentException e) {
               // Rewinding lets storeUnknownField re-read the value bytes and keep them under this
               // tag, while mode keeps whatever value it had before.
               input.rewindToPosition(tmpPosition);
               this.storeUnknownField(input, tag);
            }
            break;
         case 16:
            this.enabled = input.readBool();
            break;
         case 24:
            this.limit = input.readInt32();
            break;
         default:
            if (!this.storeUnknownField(input, tag)) {
               return this;
            }
         }
      }
      } catch (InvalidProtocolBufferNanoException e) {
         // InvalidProtocolBufferNanoException is itself an IOException, so this catch must come
         // first to pass it through unwrapped.
         throw e;
      } catch (IOException e) {
         // Other I/O errors are rewrapped to fit the declared exception, and only their message
         // text is carried over.
         throw new InvalidProtocolBufferNanoException(e.getMessage());
      }
   }

   @Override
   public final void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
      try {
      if (this.mode != null) {
         output.writeInt32(1, this.mode);
      }

      if (this.enabled != null) {
         output.writeBool(2, this.enabled);
      }

      if (this.limit != null) {
         output.writeInt32(3, this.limit);
      }

      super.writeTo(output);
      } catch (CodedOutputByteBufferNano.OutOfSpaceException e) {
         // OutOfSpaceException is an IOException too, so rethrowing it here keeps it from being
         // wrapped below.
         throw e;
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
   }
}

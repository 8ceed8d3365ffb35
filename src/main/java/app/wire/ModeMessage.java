/*
 * Wraps one optional int32 mode under field 1 and reads and writes it in protobuf nano wire form,
 * accepting on parse only values that ModeUtil.validate allows.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class ModeMessage extends ExtendableMessageNano implements Cloneable {
    
    /**
     * Null means unset; writeTo and computeSerializedSize skip it then.
     */
    public Integer mode = null;
    
    public ModeMessage() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }
    
    @Override
    public final ModeMessage clone() {
        try {
            return (ModeMessage) super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
    }
    
    @Override
    public final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        Integer mode = this.mode;
        // QuadeRoUtils receives the running total and the field number, and its return value
        // becomes the result when mode is present.
        return (mode != null) ? QuadeRoUtils.computeInt32TagSize(mode, 1, computeSerializedSize) : computeSerializedSize;
    }
    
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
        while (true) {
            int tagValue = codedInputByteBufferNano.readTag();
            if (tagValue == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint, (1 << 3) | 0.
            if (tagValue == 8) {
                // The position before the value is saved so a rejected value can be re-read as raw
                // bytes.
                int position = codedInputByteBufferNano.getPosition();
                try {
                    int readInt32 = codedInputByteBufferNano.readInt32();
                    // throws IllegalArgumentException for values outside the enum
                    ModeUtil.validate(readInt32);
                    this.mode = readInt32;
                } catch (IllegalArgumentException ex) {
                    // Rewinding lets storeUnknownField copy the varint into unknown field data, so
                    // an out-of-range mode survives a round trip while mode keeps its previous
                    // value; the return value is not checked here and the loop goes on.
                    codedInputByteBufferNano.rewindToPosition(position);
                    storeUnknownField(codedInputByteBufferNano, tagValue);
                }
            } else {
                if (!storeUnknownField(codedInputByteBufferNano, tagValue)) {
                    return this;
                }
            }
        }
    }
    
    @Override
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        Integer mode = this.mode;
        if (mode != null) {
            codedOutputByteBufferNano.writeInt32(1, mode);
        }
        super.writeTo(codedOutputByteBufferNano);
    }
}

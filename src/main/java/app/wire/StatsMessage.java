/*
 * Holds six optional scalars, int32 under fields 1, 2 and 6 and int64 under fields 3 to 5, and
 * converts them to and from protobuf nano wire form. mergeFrom overwrites each field with the last
 * value seen for its tag. computeSerializedSize totals the same present fields that writeTo emits
 * in field order, and unknown fields are kept and written last by the superclass. No value is
 * range-checked.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class StatsMessage extends ExtendableMessageNano implements Cloneable {
    
    /**
     * Boxed fields use null for absent; a null field is neither sized nor written, while 0 is
     * written.
     */
    public Integer index = null;
    
    public Integer size = null;
    
    public Long startTime = null;
    
    public Long endTime = null;
    
    public Long updateTime = null;
    
    public Integer flags = null;
    
    public StatsMessage() {
        this.unknownFieldData = null;
        // -1 marks the serialized size as not yet computed, so the library computes it on first
        // request.
        this.cachedSize = -1;
    }
    
    @Override
    public final StatsMessage clone() {
        try {
            // A shallow copy is enough because every field is an immutable Integer or Long.
            return (StatsMessage) super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
    }
    
    @Override
    public final int computeSerializedSize() {
        // Each present field passes the running total and its field number to QuadeRoUtils, whose
        // return value becomes the new total; flags, the last field, is folded into the return
        // expression.
        int computeSerializedSize = super.computeSerializedSize();
        Integer index = this.index;
        if (index != null) {
            computeSerializedSize = QuadeRoUtils.computeInt32TagSize(index, 1, computeSerializedSize);
        }
        Integer size = this.size;
        if (size != null) {
            computeSerializedSize = QuadeRoUtils.computeInt32TagSize(size, 2, computeSerializedSize);
        }
        Long startTime = this.startTime;
        if (startTime != null) {
            computeSerializedSize = QuadeRoUtils.computeInt64TagSize(startTime, 3, computeSerializedSize);
        }
        Long endTime = this.endTime;
        if (endTime != null) {
            computeSerializedSize = QuadeRoUtils.computeInt64TagSize(endTime, 4, computeSerializedSize);
        }
        Long updateTime = this.updateTime;
        if (updateTime != null) {
            computeSerializedSize = QuadeRoUtils.computeInt64TagSize(updateTime, 5, computeSerializedSize);
        }
        Integer flags = this.flags;
        return (flags != null) ? QuadeRoUtils.computeInt32TagSize(flags, 6, computeSerializedSize) : computeSerializedSize;
    }
    
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
        while (true) {
            // 0 ends the input.
            int tagValue = codedInputByteBufferNano.readTag();
            if (tagValue == 0) {
                return this;
            }
            // Tags are (field << 3) | 0 for varints, so 8, 16, 24, 32, 40 and 48 are fields 1 to
            // 6.
            if (tagValue == 8) {
                this.index = codedInputByteBufferNano.readInt32();
            } else if (tagValue == 16) {
                this.size = codedInputByteBufferNano.readInt32();
            } else if (tagValue == 24) {
                this.startTime = codedInputByteBufferNano.readInt64();
            } else if (tagValue == 32) {
                this.endTime = codedInputByteBufferNano.readInt64();
            } else if (tagValue == 40) {
                this.updateTime = codedInputByteBufferNano.readInt64();
            } else if (tagValue == 48) {
                this.flags = codedInputByteBufferNano.readInt32();
            } else {
                // Unrecognised tags are kept as unknown field data; a false return ends parsing
                // with the fields read so far.
                if (!storeUnknownField(codedInputByteBufferNano, tagValue)) {
                    return this;
                }
                continue;
            }
        }
    }
    
    @Override
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        Integer index = this.index;
        if (index != null) {
            codedOutputByteBufferNano.writeInt32(1, index);
        }
        Integer size = this.size;
        if (size != null) {
            codedOutputByteBufferNano.writeInt32(2, size);
        }
        Long startTime = this.startTime;
        if (startTime != null) {
            // startTime, endTime and updateTime go out as int64 varints, so computeSerializedSize
            // must size them with the int64 variant, not the int32 one.
            codedOutputByteBufferNano.writeInt64(3, startTime);
        }
        Long endTime = this.endTime;
        if (endTime != null) {
            codedOutputByteBufferNano.writeInt64(4, endTime);
        }
        Long updateTime = this.updateTime;
        if (updateTime != null) {
            codedOutputByteBufferNano.writeInt64(5, updateTime);
        }
        Integer flags = this.flags;
        if (flags != null) {
            codedOutputByteBufferNano.writeInt32(6, flags);
        }
        // Unknown fields follow the known ones, matching the order in computeSerializedSize.
        super.writeTo(codedOutputByteBufferNano);
    }
}

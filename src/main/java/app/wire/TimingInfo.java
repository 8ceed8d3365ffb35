/*
 * holds a count and four 64-bit timing values as fields 1 to 5 and converts them to and from
 * protobuf varints. The timing values are unsigned 64-bit on the wire but held in Java Long. Every
 * field is optional, and null means the field is absent from both the computed size and the
 * written bytes.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class TimingInfo extends ExtendableMessageNano implements Cloneable {
    
    public Integer count = null;
    
    public Long startTime = null;
    
    public Long endTime = null;
    
    public Long exposureTime = null;
    
    public Long readoutTime = null;
    
    public TimingInfo() {
        unknownFieldData = null;
        cachedSize = -1;
    }
    
    @Override
    public TimingInfo clone() {
        TimingInfo copy = null;
        
        try {
            // all five fields are immutable boxed numbers, so the shallow copy from super.clone is
            // enough.
            copy = (TimingInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        
        return copy;
    }
    
    @Override
    public int computeSerializedSize() {
        int __result = 0;
    
        int x = super.computeSerializedSize();
        __result += x;
        // the helper returns the running total with the field added
        if (this.count != null)
            __result = QuadeRoUtils.computeInt32TagSize(this.count, 1, __result);
        if (this.startTime != null)
            __result += CodedOutputByteBufferNano.computeUInt64Size(2, this.startTime);
        if (this.endTime != null)
            __result += CodedOutputByteBufferNano.computeUInt64Size(3, this.endTime);
        if (this.exposureTime != null)
            __result += CodedOutputByteBufferNano.computeUInt64Size(4, this.exposureTime);
        if (this.readoutTime != null)
            __result += CodedOutputByteBufferNano.computeUInt64Size(5, this.readoutTime);
        
        return __result;
    }
    
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano __input) throws java.io.IOException {
        
        while (true) {
            int __key = __input.readTag();
            // keys 8 to 40 in steps of 8 are fields 1 to 5 with wire type 0, since each key is
            // field << 3.
            switch (__key) {
                case 0:
                    return this;
                default: {
                    if (!storeUnknownField(__input, __key)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // count has no range check, so any int32 is stored, and a later field 1
                    // overwrites an earlier one.
                    this.count = __input.readInt32();
                    break;
                }
                case 16: {
                    // readUInt64 keeps all 64 bits, so a wire value above Long.MAX_VALUE shows up
                    // here as a negative Long.
                    this.startTime = __input.readUInt64();
                    break;
                }
                case 24: {
                    this.endTime = __input.readUInt64();
                    break;
                }
                case 32: {
                    this.exposureTime = __input.readUInt64();
                    break;
                }
                case 40: {
                    this.readoutTime = __input.readUInt64();
                    break;
                }
            }
        }
    }
    
    @Override
    public void writeTo(CodedOutputByteBufferNano __output) throws java.io.IOException {
    
        if (this.count != null)
            __output.writeInt32(1, this.count);
        if (this.startTime != null)
            __output.writeUInt64(2, this.startTime);
        if (this.endTime != null)
            __output.writeUInt64(3, this.endTime);
        if (this.exposureTime != null)
            __output.writeUInt64(4, this.exposureTime);
        if (this.readoutTime != null)
            __output.writeUInt64(5, this.readoutTime);
        // stored unknown fields follow field 5.
        super.writeTo(__output);
    }
    
    public static volatile TimingInfo[] emptyCache = null;
}

/*
 * holds three optional float values, bias, scale and gamma, as fields 1 to 3 and converts them to
 * and from protobuf wire bytes, each as a fixed 32-bit value. Null fields are skipped when sizing
 * and writing. Unrecognised tags are kept and written back after the known ones.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class SensorGains extends ExtendableMessageNano implements Cloneable {
    
    public Float bias = null;
    
    public Float scale = null;
    
    public Float gamma = null;
    
    public SensorGains() {
        unknownFieldData = null;
        cachedSize = -1;
    }
    
    @Override
    public SensorGains clone() {
        SensorGains copy = null;
        
        try {
            // all fields are immutable Float values, so the shallow copy from super.clone shares
            // nothing that either copy can change.
            copy = (SensorGains) super.clone();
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
        if (this.bias != null)
            __result = QuadeRoUtils.computeFloatTagSize(this.bias, 1, __result);
        if (this.scale != null)
            __result = QuadeRoUtils.computeFloatTagSize(this.scale, 2, __result);
        if (this.gamma != null)
            __result = QuadeRoUtils.computeFloatTagSize(this.gamma, 3, __result);
        
        return __result;
    }
    
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano __input) throws java.io.IOException {
        
        while (true) {
            int __key = __input.readTag();
            // wire type 5 is fixed 32-bit, so 13, 21 and 29 are fields 1, 2 and 3 as field << 3 |
            // 5, e.g. 2 << 3 | 5 = 21.
            switch (__key) {
                case 0:
                    return this;
                default: {
                    if (!storeUnknownField(__input, __key)) {
                        return this;
                    }
                    break;
                }
                case 13: {
                    // readFloat always consumes four bytes, and a repeated bias tag simply
                    // overwrites the earlier value.
                    this.bias = __input.readFloat();
                    break;
                }
                case 21: {
                    this.scale = __input.readFloat();
                    break;
                }
                case 29: {
                    this.gamma = __input.readFloat();
                    break;
                }
            }
        }
    }
    
    @Override
    public void writeTo(CodedOutputByteBufferNano __output) throws java.io.IOException {
    
        if (this.bias != null)
            __output.writeFloat(1, this.bias);
        if (this.scale != null)
            __output.writeFloat(2, this.scale);
        if (this.gamma != null)
            __output.writeFloat(3, this.gamma);
        // the inherited call appends stored unknown fields after the three floats.
        super.writeTo(__output);
    }
}

/*
 * holds a stream's type, enabled flag and priority as fields 1 to 3 and converts them to and from
 * protobuf varint encoding. type is checked against the range 0 to 7 while parsing. A value
 * outside that range is kept as an unknown field rather than stored, so it still round-trips
 * through writeTo. Null fields are left out of both the size and the output.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class StreamConfig extends ExtendableMessageNano implements Cloneable {
    
    public Integer type = null;
    
    public Boolean enabled = null;
    
    public Integer priority = null;
    
    public StreamConfig() {
        unknownFieldData = null;
        cachedSize = -1;
    }
    
    @Override
    public StreamConfig clone() {
        StreamConfig copy = null;
        
        try {
            // Integer and Boolean are immutable, so a shallow copy is enough.
            copy = (StreamConfig) super.clone();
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
        // the helpers return the running total with the field added
        if (this.type != null)
            __result = QuadeRoUtils.computeInt32TagSize(this.type, 1, __result);
        if (this.enabled != null)
            __result = QuadeRoUtils.computeBoolTagSize(this.enabled, 2, __result);
        if (this.priority != null)
            __result = QuadeRoUtils.computeInt32TagSize(this.priority, 3, __result);
        
        return __result;
    }
    
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano __input) throws java.io.IOException {
        
        while (true) {
            int __key = __input.readTag();
            // 8, 16 and 24 are fields 1, 2 and 3 with wire type 0 (varint); 0 ends the loop.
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
                    // the position is saved after the tag, so rewinding lets storeUnknownField
                    // read the varint again and store it under key 8.
                    int type__long = __input.getPosition();
                    try {
                    int value = __input.readInt32();
                    // e.g. 9 throws, type keeps its earlier value (null if never set), and the 9
                    // is kept with the unknown fields.
                    if (value < 0 || value > 7)
                        throw new IllegalArgumentException(value + " is not a valid enum Type");
                    this.type = value;
                        break;
                    } catch (IllegalArgumentException e) {
                        // out-of-range enum values are kept as unknown fields
                        __input.rewindToPosition(type__long);
                        storeUnknownField(__input, __key);
                        break;
                    }
                }
                case 16: {
                    this.enabled = __input.readBool();
                    break;
                }
                case 24: {
                    // a negative priority is accepted as is; as a protobuf int32 it takes ten
                    // varint bytes when written.
                    this.priority = __input.readInt32();
                    break;
                }
            }
        }
    }
    
    @Override
    public void writeTo(CodedOutputByteBufferNano __output) throws java.io.IOException {
    
        if (this.type != null)
            __output.writeInt32(1, this.type);
        if (this.enabled != null)
            __output.writeBool(2, this.enabled);
        if (this.priority != null)
            __output.writeInt32(3, this.priority);
        super.writeTo(__output);
    }
}

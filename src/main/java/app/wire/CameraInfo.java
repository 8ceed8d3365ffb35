/*
 * holds a camera's type, name and description and converts them to and from protobuf wire bytes.
 * mergeFrom reads tags until the input ends. computeSerializedSize and writeTo both skip null
 * fields, so the size matches the bytes written. Unknown or out-of-range data is kept in the
 * inherited unknown-field store and written back after the known fields.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class CameraInfo extends ExtendableMessageNano implements Cloneable {
    
    public Integer cameraType = null;
    
    public String name = null;
    
    public String description = null;
    
    public CameraInfo() {
        unknownFieldData = null;
        // -1 marks the size as not yet computed, so the library calls computeSerializedSize on
        // first use.
        cachedSize = -1;
    }
    
    @Override
    public CameraInfo clone() {
        CameraInfo copy = null;
        
        try {
            // a shallow copy is enough here because Integer and String values cannot be changed
            // through either copy; the AssertionError cannot fire since the class is Cloneable.
            copy = (CameraInfo) super.clone();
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
        if (this.cameraType != null)
            __result = QuadeRoUtils.computeInt32TagSize(this.cameraType, 1, __result);
        if (this.name != null)
            __result += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        if (this.description != null)
            __result += CodedOutputByteBufferNano.computeStringSize(3, this.description);
        
        return __result;
    }
    
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano __input) throws java.io.IOException {
        
        while (true) {
            // a tag is field number << 3 | wire type, so 8 is field 1 as a varint and 18 and 26
            // are fields 2 and 3 length-delimited; 0 means the input is exhausted.
            int __key = __input.readTag();
            switch (__key) {
                case 0:
                    return this;
                default: {
                    // false comes back for an end-group tag, which ends this message.
                    if (!storeUnknownField(__input, __key)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // the position is taken after the tag, so a rewind lands on the value and the
                    // whole field can be re-read into the unknown store.
                    int cameraType__long = __input.getPosition();
                    try {
                    int value = __input.readInt32();
                    // e.g. a value of 5 fails this range check, leaves cameraType as it was and is
                    // saved as an unknown field under key 8.
                    if (value < 0 || value > 3)
                        throw new IllegalArgumentException(value + " is not a valid enum CameraType");
                    this.cameraType = value;
                        break;
                    } catch (IllegalArgumentException e) {
                        // out-of-range enum values are kept as unknown fields
                        __input.rewindToPosition(cameraType__long);
                        storeUnknownField(__input, __key);
                        break;
                    }
                }
                case 18: {
                    this.name = __input.readString();
                    break;
                }
                case 26: {
                    this.description = __input.readString();
                    break;
                }
            }
        }
    }
    
    @Override
    public void writeTo(CodedOutputByteBufferNano __output) throws java.io.IOException {
    
        if (this.cameraType != null)
            __output.writeInt32(1, this.cameraType);
        if (this.name != null)
            __output.writeString(2, this.name);
        if (this.description != null)
            __output.writeString(3, this.description);
        // unknown fields go out after fields 1 to 3.
        super.writeTo(__output);
    }
}

/*
 * groups four nested settings messages as fields 1 to 4 and converts them to and from protobuf
 * wire bytes. clone copies each sub-message. mergeFrom merges repeated occurrences of a field into
 * the existing sub-message instead of replacing it. Both parsing and writing narrow the library's
 * IOException to a single checked exception type, and null sub-messages are left out of both the
 * size and the output.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class CameraSettings extends ExtendableMessageNano implements Cloneable {
    
    public SensorSettings sensor = null;
    
    public LensSettings lens = null;
    
    public FlashSettings flash = null;
    
    public FocusSettings focus = null;
    
    public CameraSettings() {
        unknownFieldData = null;
        // -1 means no size is cached yet.
        cachedSize = -1;
    }
    
    @Override
    public CameraSettings clone() {
        CameraSettings copy = null;
        
        try {
            copy = (CameraSettings) super.clone();
            // each non-null sub-message is cloned so that changes to a copy's sensor, lens, flash
            // or focus don't reach this object.
            if (this.sensor != null)
                copy.sensor = this.sensor.clone();
            if (this.lens != null)
                copy.lens = this.lens.clone();
            if (this.flash != null)
                copy.flash = this.flash.clone();
            if (this.focus != null)
                copy.focus = this.focus.clone();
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
        if (this.sensor != null)
            __result += CodedOutputByteBufferNano.computeMessageSize(1, this.sensor);
        if (this.lens != null)
            __result += CodedOutputByteBufferNano.computeMessageSize(2, this.lens);
        if (this.flash != null)
            __result += CodedOutputByteBufferNano.computeMessageSize(3, this.flash);
        if (this.focus != null)
            __result += CodedOutputByteBufferNano.computeMessageSize(4, this.focus);
        
        return __result;
    }
    
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano __input) throws InvalidProtocolBufferNanoException {
        
        try {
        while (true) {
            // all four keys are length-delimited: 10, 18, 26 and 34 are fields 1 to 4 with wire
            // type 2.
            int __key = __input.readTag();
            switch (__key) {
                case 0:
                    return this;
                default: {
                    if (!storeUnknownField(__input, __key)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    // reusing an existing sub-message means a second field 1 is merged into the
                    // first, e.g. two sensor entries each setting a different field give one
                    // sensor with both set.
                    this.sensor = this.sensor == null ? new SensorSettings() : this.sensor;
                    __input.readMessage(this.sensor);
                    break;
                }
                case 18: {
                    this.lens = this.lens == null ? new LensSettings() : this.lens;
                    __input.readMessage(this.lens);
                    break;
                }
                case 26: {
                    this.flash = this.flash == null ? new FlashSettings() : this.flash;
                    __input.readMessage(this.flash);
                    break;
                }
                case 34: {
                    this.focus = this.focus == null ? new FocusSettings() : this.focus;
                    __input.readMessage(this.focus);
                    break;
                }
            }
        }
        } catch (InvalidProtocolBufferNanoException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferNanoException(e.getMessage());
        }
    }
    
    @Override
    public void writeTo(CodedOutputByteBufferNano __output) throws CodedOutputByteBufferNano.OutOfSpaceException {
    
        try {
        if (this.sensor != null)
            __output.writeMessage(1, this.sensor);
        if (this.lens != null)
            __output.writeMessage(2, this.lens);
        if (this.flash != null)
            __output.writeMessage(3, this.flash);
        if (this.focus != null)
            __output.writeMessage(4, this.focus);
        super.writeTo(__output);
        } catch (CodedOutputByteBufferNano.OutOfSpaceException e) {
            throw e;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}

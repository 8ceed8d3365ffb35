/*
 * Holds up to four optional SensorGains submessages under field numbers 1 to 4 and converts them
 * to and from the protobuf nano wire format. mergeFrom reads tagged fields into the four slots,
 * computeSerializedSize totals their encoded length, and writeTo emits them in field order with
 * unknown fields appended last by the superclass. The size and write paths must cover the same
 * fields for a cached size to match the bytes written, and clone gives a copy that owns its own
 * submessages.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class ElementBounds extends ExtendableMessageNano implements Cloneable {
    
    /**
     * Field 1; null means absent, so it is neither sized nor written.
     */
    public SensorGains primary = null;
    
    public SensorGains secondary = null;
    
    public SensorGains tertiary = null;
    
    public SensorGains quaternary = null;
    
    public ElementBounds() {
        this.unknownFieldData = null;
        // -1 marks the serialized size as not yet computed, so the library computes it on first
        // request.
        this.cachedSize = -1;
    }
    
    @Override
    public final ElementBounds clone() {
        ElementBounds elementBounds;
        try {
            // super.clone copies references only, so the steps below replace each non-null
            // submessage with its own clone; edits to the copy then do not reach this instance.
            elementBounds = (ElementBounds) super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
        SensorGains primary = this.primary;
        if (primary != null) {
            elementBounds.primary = primary.clone();
        }
        SensorGains secondary = this.secondary;
        if (secondary != null) {
            elementBounds.secondary = secondary.clone();
        }
        SensorGains tertiary = this.tertiary;
        if (tertiary != null) {
            elementBounds.tertiary = tertiary.clone();
        }
        SensorGains quaternary = this.quaternary;
        if (quaternary != null) {
            elementBounds.quaternary = quaternary.clone();
        }
        return elementBounds;
    }
    
    @Override
    public final int computeSerializedSize() {
        // Starts from the superclass size, which covers stored unknown fields, then adds the tag,
        // length prefix and body of each present submessage.
        int computeSerializedSize = super.computeSerializedSize();
        SensorGains primary = this.primary;
        if (primary != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, primary);
        }
        SensorGains secondary = this.secondary;
        if (secondary != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, secondary);
        }
        SensorGains tertiary = this.tertiary;
        if (tertiary != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, tertiary);
        }
        SensorGains quaternary = this.quaternary;
        return (quaternary != null) ? (computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(4, quaternary)) : computeSerializedSize;
    }
    
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
        while (true) {
            // A tag is (field << 3) | wire type, with 2 for length-delimited, so 10, 18, 26 and 34
            // are fields 1 to 4; 0 means the input is exhausted.
            int tagValue = codedInputByteBufferNano.readTag();
            if (tagValue == 0) {
                return this;
            }
            if (tagValue == 10) {
                // An existing submessage is merged into rather than replaced, so a field that
                // appears twice on the wire accumulates into one object.
                if (this.primary == null) {
                    this.primary = new SensorGains();
                }
                codedInputByteBufferNano.readMessage(this.primary);
            } else if (tagValue == 18) {
                if (this.secondary == null) {
                    this.secondary = new SensorGains();
                }
                codedInputByteBufferNano.readMessage(this.secondary);
            } else if (tagValue == 26) {
                if (this.tertiary == null) {
                    this.tertiary = new SensorGains();
                }
                codedInputByteBufferNano.readMessage(this.tertiary);
            } else if (tagValue == 34) {
                if (this.quaternary == null) {
                    this.quaternary = new SensorGains();
                }
                codedInputByteBufferNano.readMessage(this.quaternary);
            } else {
                // Unrecognised tags are kept for re-serialization; a false return ends parsing and
                // yields this message as read so far.
                if (!storeUnknownField(codedInputByteBufferNano, tagValue)) {
                    return this;
                }
                continue;
            }
        }
    }
    
    @Override
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        SensorGains primary = this.primary;
        if (primary != null) {
            codedOutputByteBufferNano.writeMessage(1, primary);
        }
        SensorGains secondary = this.secondary;
        if (secondary != null) {
            codedOutputByteBufferNano.writeMessage(2, secondary);
        }
        SensorGains tertiary = this.tertiary;
        if (tertiary != null) {
            codedOutputByteBufferNano.writeMessage(3, tertiary);
        }
        SensorGains quaternary = this.quaternary;
        if (quaternary != null) {
            codedOutputByteBufferNano.writeMessage(4, quaternary);
        }
        // Unknown fields are written after the known ones, in the same order they are counted in
        // computeSerializedSize.
        super.writeTo(codedOutputByteBufferNano);
    }
}

/*
 * Holds a protobuf nano message with two optional int32 fields and one optional bool, and converts
 * it to and from wire bytes. Each field is a boxed value where null means unset.
 * computeSerializedSize and writeTo both skip null fields, so the computed size matches the bytes
 * written. mergeFrom sets only the fields it finds in the input and leaves the others as they
 * were.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class ConnectionStatus extends ExtendableMessageNano implements Cloneable {
    public Boolean enabled;
    public Integer height;
    public Integer width;

    /**
     * Every field starts unset, and a cachedSize of -1 marks the serialized size as not yet
     * computed.
     */
    public ConnectionStatus() {
        this.width = null;
        this.height = null;
        this.enabled = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final ConnectionStatus clone() {
        try {
            // A shallow copy is enough here because the boxed field values are immutable.
            return (ConnectionStatus) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.width != null) {
            // The running total is passed in, and the helper's return value replaces it rather
            // than being added to it.
            size = QuadeRoUtils.computeInt32TagSize(this.width, 1, size);
        }
        if (this.height != null) {
            size = QuadeRoUtils.computeInt32TagSize(this.height, 2, size);
        }
        if (this.enabled != null) {
            return QuadeRoUtils.computeBoolTagSize(this.enabled, 3, size);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // A tag of 0 means the input is exhausted.
            if (tag == 0) {
                return this;
            }
            // A tag combines field number and wire type: 8 is field 1 as a varint, 16 is field 2
            // and 24 is field 3.
            if (tag == 8) {
                this.width = Integer.valueOf(input.readInt32());
            } else if (tag == 16) {
                this.height = Integer.valueOf(input.readInt32());
            } else if (tag == 24) {
                this.enabled = Boolean.valueOf(input.readBool());
            } else if (!storeUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (this.width != null) {
            output.writeInt32(1, this.width.intValue());
        }
        if (this.height != null) {
            output.writeInt32(2, this.height.intValue());
        }
        if (this.enabled != null) {
            output.writeBool(3, this.enabled.booleanValue());
        }
        super.writeTo(output);
    }
}

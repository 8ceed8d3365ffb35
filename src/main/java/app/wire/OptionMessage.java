/*
 * Carries an optional CounterMessage under field 1 and an optional boolean under field 2,
 * converting them to and from protobuf nano wire form. mergeFrom fills the fields,
 * computeSerializedSize and writeTo account for the same present fields in field order, and clone
 * copies the nested message.
 */
package app.wire;

import app.network.api.QuadeRoUtils;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

public final class OptionMessage extends ExtendableMessageNano implements Cloneable {
    
    public CounterMessage content = null;
    
    /**
     * Boxed so that null can mean absent, distinct from false.
     */
    public Boolean enabled = null;
    
    public OptionMessage() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }
    
    @Override
    public final OptionMessage clone() {
        OptionMessage optionMessage;
        try {
            optionMessage = (OptionMessage) super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
        CounterMessage content = this.content;
        if (content != null) {
            // The nested message is cloned so the copy does not share it; enabled needs no copying
            // because Boolean is immutable.
            optionMessage.content = content.clone();
        }
        return optionMessage;
    }
    
    @Override
    public final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        CounterMessage content = this.content;
        if (content != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, content);
        }
        Boolean enabled = this.enabled;
        // When enabled is set, QuadeRoUtils takes the running total and field number 2, and its
        // return value becomes the size.
        return (enabled != null) ? QuadeRoUtils.computeBoolTagSize(enabled, 2, computeSerializedSize) : computeSerializedSize;
    }
    
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
        while (true) {
            int tagValue = codedInputByteBufferNano.readTag();
            if (tagValue == 0) {
                return this;
            }
            // Tag 10 is field 1, length-delimited; content that is already present is merged into,
            // not replaced.
            if (tagValue == 10) {
                if (this.content == null) {
                    this.content = new CounterMessage();
                }
                codedInputByteBufferNano.readMessage(this.content);
            } else if (tagValue == 16) {
                // Tag 16 is field 2 as a varint; a later occurrence overwrites an earlier one.
                this.enabled = codedInputByteBufferNano.readBool();
            } else {
                // Unrecognised tags are kept as unknown field data; a false return ends parsing.
                if (!storeUnknownField(codedInputByteBufferNano, tagValue)) {
                    return this;
                }
            }
        }
    }
    
    @Override
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        CounterMessage content = this.content;
        if (content != null) {
            codedOutputByteBufferNano.writeMessage(1, content);
        }
        Boolean enabled = this.enabled;
        if (enabled != null) {
            // Unboxed before writing; the null check above keeps this from throwing a
            // NullPointerException.
            codedOutputByteBufferNano.writeBool(2, enabled.booleanValue());
        }
        super.writeTo(codedOutputByteBufferNano);
    }
}

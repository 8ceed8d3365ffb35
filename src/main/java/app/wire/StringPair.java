/*
 * Holds two optional strings as a protobuf nano message, fields 1 and 2, each encoded as a
 * length-prefixed UTF-8 value. Null fields are skipped by both sizing and writing, while an empty
 * string is still written as a zero-length field.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class StringPair extends ExtendableMessageNano<StringPair>
        implements Cloneable {

    /**
     * Null means the field is absent; an empty string is a present value.
     */
    public String title = null;
    public String description = null;

    public StringPair() {
        this.unknownFieldData = null;
        // Minus one means the size has not been computed.
        this.cachedSize = -1;
    }

    @Override
    public final StringPair clone() {
        try {
            // Strings are immutable, so the shallow copy can share them without effect.
            return (StringPair) super.clone();
        } catch (CloneNotSupportedException error) {
            throw new AssertionError(error);
        }
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (this.title != null) {
            // The size is one tag byte, a length varint and the UTF-8 bytes, so a three-character
            // ASCII title takes 1 plus 1 plus 3, or 5 bytes.
            size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
        }

        if (this.description != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.description);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(
            final CodedInputByteBufferNano input)
            throws IOException {

        while (true) {
            int tag = input.readTag();

            // Tag 10 is field 1 and tag 18 is field 2, both wire type 2; readString decodes the
            // bytes as UTF-8, and a repeated field keeps its last value.
            switch (tag) {
                case 0:
                    return this;

                case 10:
                    this.title = input.readString();
                    break;

                case 18:
                    this.description = input.readString();
                    break;

                default:
                    // Unknown fields are kept for writing back, while an end-group tag returns
                    // false and stops the parse.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(
            final CodedOutputByteBufferNano output)
            throws IOException {
        if (this.title != null) {
            output.writeString(1, this.title);
        }

        if (this.description != null) {
            output.writeString(2, this.description);
        }

        // Unknown fields are written after the two strings.
        super.writeTo(output);
    }
}

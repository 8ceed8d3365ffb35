/*
 * Carries two optional 32-bit integers and one 64-bit integer as a protobuf nano message, and
 * checks the two 32-bit values as they are parsed. If the RangeChecks call rejects a value for
 * field 1 or 2 with IllegalArgumentException, the value is not assigned. The reader then rewinds
 * to just after the tag and stores the raw field as unknown data, which writeTo re-emits after the
 * known fields. Sizing and writing cover only non-null fields and must agree field for field.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;
import app.network.api.QuadeRoUtils;

public final class IdPair extends ExtendableMessageNano<IdPair>
        implements Cloneable {

    /**
     * Null means the field was absent or every value parsed for it was rejected; a rejected value
     * leaves any earlier accepted value in place.
     */
    public Integer quantity = null;
    public Integer limit = null;
    public Long timestamp = null;

    public IdPair() {
        this.unknownFieldData = null;
        // Minus one tells the base class the size is not computed yet.
        this.cachedSize = -1;
    }

    @Override
    public final IdPair clone() {
        try {
            return (IdPair) super.clone();
        } catch (CloneNotSupportedException error) {
            throw new AssertionError(error);
        }
    }

    @Override
    public final int computeSerializedSize() {
        // The base size includes unknown field data, which holds any values rejected during
        // parsing.
        int size = super.computeSerializedSize();

        if (this.quantity != null) {
            size = QuadeRoUtils.computeInt32TagSize(this.quantity, 1, size);
        }

        if (this.limit != null) {
            size = QuadeRoUtils.computeInt32TagSize(this.limit, 2, size);
        }

        if (this.timestamp != null) {
            size = QuadeRoUtils.computeInt64TagSize(this.timestamp, 3, size);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(
            final CodedInputByteBufferNano input)
            throws IOException {

        while (true) {
            int tag = input.readTag();

            switch (tag) {
                case 0:
                    return this;

                case 8: {
                    // The position is taken after the tag, so rewinding lets storeUnknownField
                    // read the same value again and copy its bytes into unknown data.
                    final int position = input.getPosition();

                    try {
                        int value = input.readInt32();
                        // A rejected value throws IllegalArgumentException and skips the
                        // assignment below.
                        RangeChecks.validateQuantity(value);
                        this.quantity = value;
                    } catch (IllegalArgumentException error) {
                        // Rejected values are kept as unknown field data.
                        input.rewindToPosition(position);
                        storeUnknownField(input, tag);
                    }

                    break;
                }

                case 16: {
                    final int position = input.getPosition();

                    try {
                        int value = input.readInt32();
                        RangeChecks.validateLimit(value);
                        this.limit = value;
                    } catch (IllegalArgumentException error) {
                        input.rewindToPosition(position);
                        storeUnknownField(input, tag);
                    }

                    break;
                }

                // Field 3 is read without any check.
                case 24:
                    this.timestamp = input.readInt64();
                    break;

                default:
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
        if (this.quantity != null) {
            output.writeInt32(1, this.quantity);
        }

        if (this.limit != null) {
            output.writeInt32(2, this.limit);
        }

        if (this.timestamp != null) {
            output.writeInt64(3, this.timestamp);
        }

        // Rejected values stored as unknown data are written here, so a message round-trips them
        // unchanged.
        super.writeTo(output);
    }
}

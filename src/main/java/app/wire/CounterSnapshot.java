/*
 * Holds four optional 64-bit integers as a protobuf nano message and converts it to and from the
 * wire format. Each field stays null until it is set or read, and null fields are neither counted
 * nor written, so sizing and writing must test the same fields in the same order. Parsing reads
 * tags until the input ends and keeps unknown tags through the base class. A later occurrence of a
 * field replaces an earlier one.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;
import app.network.api.QuadeRoUtils;

public final class CounterSnapshot extends ExtendableMessageNano<CounterSnapshot>
        implements Cloneable {

    /**
     * Fields 1 to 4 follow declaration order; null means absent, which differs from zero, since a
     * zero value is still written.
     */
    public Long sequence = null;
    public Long revision = null;
    public Long sizeBytes = null;
    public Long checksum = null;

    public CounterSnapshot() {
        this.unknownFieldData = null;
        // A negative cached size marks the size as not yet computed, so the first
        // getSerializedSize call runs computeSerializedSize.
        this.cachedSize = -1;
    }

    @Override
    public final CounterSnapshot clone() {
        try {
            // A shallow copy is enough because every field is an immutable Long.
            return (CounterSnapshot) super.clone();
        } catch (CloneNotSupportedException error) {
            throw new AssertionError(error);
        }
    }

    @Override
    public final int computeSerializedSize() {
        // Starting from the base size counts stored unknown fields and extensions, which writeTo
        // emits last through super.writeTo.
        int size = super.computeSerializedSize();

        if (this.sequence != null) {
            // The helper receives the running total, and its result replaces that total rather
            // than being added to it.
            size = QuadeRoUtils.computeInt64TagSize(this.sequence, 1, size);
        }

        if (this.revision != null) {
            size = QuadeRoUtils.computeInt64TagSize(this.revision, 2, size);
        }

        if (this.sizeBytes != null) {
            size = QuadeRoUtils.computeInt64TagSize(this.sizeBytes, 3, size);
        }

        if (this.checksum != null) {
            size = QuadeRoUtils.computeInt64TagSize(this.checksum, 4, size);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(
            final CodedInputByteBufferNano input)
            throws IOException {

        while (true) {
            int tag = input.readTag();

            // A tag is the field number times eight plus the wire type, so 8, 16, 24 and 32 are
            // varint fields 1 to 4; readTag yields 0 at the end of input.
            switch (tag) {
                case 0:
                    return this;

                case 8:
                    this.sequence = input.readInt64();
                    break;

                case 16:
                    this.revision = input.readInt64();
                    break;

                case 24:
                    this.sizeBytes = input.readInt64();
                    break;

                case 32:
                    this.checksum = input.readInt64();
                    break;

                default:
                    // storeUnknownField returns false for an end-group tag, which ends this
                    // message; any other unknown tag is kept so it round-trips.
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
        if (this.sequence != null) {
            output.writeInt64(1, this.sequence);
        }

        if (this.revision != null) {
            output.writeInt64(2, this.revision);
        }

        if (this.sizeBytes != null) {
            output.writeInt64(3, this.sizeBytes);
        }

        if (this.checksum != null) {
            output.writeInt64(4, this.checksum);
        }

        super.writeTo(output);
    }
}

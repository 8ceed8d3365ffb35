/*
 * Holds seven optional double values as a protobuf nano message, each encoded as a fixed
 * eight-byte field with its own field number from 1 to 7. computeSerializedSize and writeTo visit
 * the same non-null fields in the same order. Unknown fields read by mergeFrom are kept by the
 * base class and written after the known ones. Parsing stops at the end of input or at an
 * end-group tag, and a repeated field overwrites its earlier value.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class MeasurementSet extends ExtendableMessageNano<MeasurementSet>
        implements Cloneable {

    /**
     * Field numbers follow declaration order, from latitude as 1 through bearing as 7; null means
     * not present, while 0.0 is still written.
     */
    public Double latitude = null;
    public Double longitude = null;
    public Double altitude = null;
    public Double speed = null;
    public Double heading = null;
    public Double accuracy = null;
    public Double bearing = null;

    public MeasurementSet() {
        this.unknownFieldData = null;
        // A negative cached size means no size has been computed yet.
        this.cachedSize = -1;
    }

    @Override
    public final MeasurementSet clone() {
        try {
            // Shallow copying suffices because Double values are immutable.
            return (MeasurementSet) super.clone();
        } catch (CloneNotSupportedException error) {
            throw new AssertionError(error);
        }
    }

    @Override
    public final int computeSerializedSize() {
        // The nano library's toByteArray sizes its buffer from this result, so it must match what
        // writeTo emits byte for byte.
        int size = super.computeSerializedSize();

        if (this.latitude != null) {
            // Each double takes one tag byte plus eight value bytes, so with all seven fields set
            // the known part is 7 times 9, or 63 bytes.
            size += CodedOutputByteBufferNano.computeDoubleSize(1, this.latitude);
        }

        if (this.longitude != null) {
            size += CodedOutputByteBufferNano.computeDoubleSize(2, this.longitude);
        }

        if (this.altitude != null) {
            size += CodedOutputByteBufferNano.computeDoubleSize(3, this.altitude);
        }

        if (this.speed != null) {
            size += CodedOutputByteBufferNano.computeDoubleSize(4, this.speed);
        }

        if (this.heading != null) {
            size += CodedOutputByteBufferNano.computeDoubleSize(5, this.heading);
        }

        if (this.accuracy != null) {
            size += CodedOutputByteBufferNano.computeDoubleSize(6, this.accuracy);
        }

        if (this.bearing != null) {
            size += CodedOutputByteBufferNano.computeDoubleSize(7, this.bearing);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(
            final CodedInputByteBufferNano input)
            throws IOException {

        while (true) {
            int tag = input.readTag();

            // Doubles use wire type 1, so each tag is the field number times eight plus one: 9 for
            // latitude up to 57 for bearing. A double sent under a varint tag such as 8 falls to
            // the default branch and is kept as unknown data.
            switch (tag) {
                case 0:
                    return this;

                case 9:
                    this.latitude = input.readDouble();
                    break;

                case 17:
                    this.longitude = input.readDouble();
                    break;

                case 25:
                    this.altitude = input.readDouble();
                    break;

                case 33:
                    this.speed = input.readDouble();
                    break;

                case 41:
                    this.heading = input.readDouble();
                    break;

                case 49:
                    this.accuracy = input.readDouble();
                    break;

                case 57:
                    this.bearing = input.readDouble();
                    break;

                default:
                    // Unknown tags are kept for round-tripping; false comes back only for an
                    // end-group tag, which ends this message.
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
        if (this.latitude != null) {
            output.writeDouble(1, this.latitude);
        }

        if (this.longitude != null) {
            output.writeDouble(2, this.longitude);
        }

        if (this.altitude != null) {
            output.writeDouble(3, this.altitude);
        }

        if (this.speed != null) {
            output.writeDouble(4, this.speed);
        }

        if (this.heading != null) {
            output.writeDouble(5, this.heading);
        }

        if (this.accuracy != null) {
            output.writeDouble(6, this.accuracy);
        }

        if (this.bearing != null) {
            output.writeDouble(7, this.bearing);
        }

        // Unknown fields and extensions are written last, after field 7.
        super.writeTo(output);
    }
}
